/*
 * Lets the user write a post and attach pictures taken with the camera or picked from the gallery.
 * Each picture is uploaded on its own through infoRequest. The returned src is added to both the
 * grid data and imgUrl. The post button joins imgUrl into one comma-separated string and sends it
 * with the text through publishArtRequest. On success the new article is broadcast locally and the
 * screen closes. Permission checks store a PermisionListener in a field, and
 * onRequestPermissionsResult calls it back later.
 */
package com.yd.wayward.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.widget.ExpandGridView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.PublishGridAdapter;
import com.yd.wayward.fragment.PicFragment;
import com.yd.wayward.listener.PermisionListener;
import com.yd.wayward.listener.PostFileListener;
import com.yd.wayward.listener.PublishArtListener;
import com.yd.wayward.model.PostArtBean;
import com.yd.wayward.request.PublishArtRequest;
import com.yd.wayward.request.UserInfoRequest;
import com.yd.wayward.toolutil.FileUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.toolutil.Utilbitmap;
import com.yd.wayward.view.ShowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishArtActivity extends BaseActivity implements View.OnClickListener, PostFileListener, PublishArtListener {

    ExpandGridView gridView;
    PublishGridAdapter adapter;
    int UserID;
    UserInfoRequest infoRequest;
    EditText editContent;
    /**
     * Grid items, seeded in getData with one "null" entry that acts as the add-picture tile.
     * Uploaded srcs are inserted at index 0, so that tile always stays last.
     */
    List<String> datas;
    PublishArtRequest publishArtRequest;
    /**
     * Uploaded image URLs in upload order, while datas holds them newest first. Both the post
     * button state and the post request read this list.
     */
    List<String> imgUrl;
    TextView btn_Post, onback;

    /**
     * 打开相机所需要用的相关变量
     */
    String imagePath, file_provider = "com.yd.wayward.provider";
    Uri outputUri;
    ShowDialog showDialog;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. album is also checked
     * in postPicToServer to decide whether a picture is re-encoded.
     */
    int camera = 10, album = 20;//camera 打开相机  album 打开相册
    /**
     * Callback for the one pending permission request. Each call to requestPermosion overwrites
     * it, and onRequestPermissionsResult invokes it.
     */
    PermisionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publishartview);
        // Restores the camera file path if the activity was recreated while the camera app was in
        // front; without it postPicToServer would receive a null path.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }

        // Must run before initViews: the grid needs the adapter built here, and the text watcher
        // reads imgUrl.
        getData();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    public void initViews() {
        onback = (TextView) findViewById(R.id.publishonback);
        onback.setOnClickListener(this);

        btn_Post = (TextView) findViewById(R.id.btn_postArt);
        btn_Post.setOnClickListener(this);

        // Posting stays disabled until there is text or at least one uploaded image.
        btn_Post.setClickable(false);

        editContent = (EditText) findViewById(R.id.editContent);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button stays enabled if either condition holds. For example, clearing the
                // text while one image is uploaded keeps it clickable, because imgUrl.size() is 1.
                if (TextUtils.isEmpty(PublishArtActivity.this.editContent.getText().toString()) && imgUrl.size() == 0) {
                    btn_Post.setClickable(false);
                    btn_Post.setTextColor(getResources().getColor(R.color.wordcolorc));
                } else {
                    btn_Post.setClickable(true);
                    btn_Post.setTextColor(getResources().getColor(R.color.greenTitle));
                }
            }
        });

        gridView = (ExpandGridView) findViewById(R.id.selectpicGrid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last position, the add tile, opens the chooser. With two uploaded
                // images datas has size 3, so only position 2 reacts; taps on the images do
                // nothing.
                if (position + 1 == datas.size()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PublishArtActivity.this);
                    String[] str = {"相机", "相册"};

                    builder.setTitle("上传图片").setItems(str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                //点击相机
                                case 0:
                                    // 1 and 2 here are the Type later passed to selectPicType, not
                                    // the system permission request code.
                                    requestPermosion(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    break;
                                //点击相册
                                case 1:
                                    requestPermosion(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    public void requestPermosion(final String[] permisions, final int Type) {
        // Runtime permissions exist from API 23 on; older versions grant them at install, so the
        // picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PublishArtActivity.this.requestPermosion(permisions, new PermisionListener() {
                @Override
                public void onGranted() {
                    selectPicType(Type);
                }

                @Override
                public void onDenied(List<String> permisionLists) {
                    ToastUtil.showToast(PublishArtActivity.this, "您已禁止吃瓜大叔使用相关权限");
                }
            });
        } else {
            selectPicType(Type);
        }
    }

    /**
     * Asks only for the permissions not yet granted. If none are missing, onGranted runs at once;
     * otherwise the system dialog uses request code 1, which onRequestPermissionsResult checks
     * for.
     */
    public void requestPermosion(String[] permisions, PermisionListener listener) {
        this.listener = listener;
        List<String> permisionLists = new ArrayList<>();
        for (String permision : permisions) {
            if (ContextCompat.checkSelfPermission(this, permision) != PackageManager.PERMISSION_GRANTED)
                permisionLists.add(permision);
        }

        if (permisionLists.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(PublishArtActivity.this, permisionLists.toArray(new String[permisionLists.size()]), 1);
        }
    }

    public void selectPicType(int Type) {
        if (Type == 1) {
            openCamera();
        } else if (Type == 2) {
            openAlbum();
        }
    }

    public void getData() {
        // A missing USERID preference yields 0, which is passed on to the token refresh and to
        // every upload and post.
        UserID = (int) SPTool.get(this, "USERID", 0);
        ToastUtil.refreshToken(this, UserID);
        imgUrl = new ArrayList<>();
        datas = new ArrayList<>();
        datas.add("null");
        adapter = new PublishGridAdapter(this, datas);

        infoRequest = new UserInfoRequest();
        publishArtRequest = new PublishArtRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publishonback:
                onBackPressed();

                break;
            case R.id.btn_postArt:
                // A LOGTYPE of 1, also the default when unset, sends the user to log in instead of
                // posting.
                int Type = (int) SPTool.get(this, "LOGTYPE", 1);
                if (Type == 1) {
                    startActivity(new Intent(PublishArtActivity.this, LoginActivity.class));
                } else {
                    String Content = editContent.getText().toString();
                    // Text alone cannot be posted here, even though the text watcher can enable
                    // the button without images.
                    if (imgUrl.size() == 0) {
                        ToastUtil.showToast(this, "请上传图片");
                    } else {
                        // Joins URLs with commas and no trailing comma. For example, [a, b, c]
                        // appends "a," and "b," in the loop and then "c", giving "a,b,c".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < imgUrl.size() - 1; i++) {
                            sb.append(imgUrl.get(i) + ",");
                        }
                        sb.append(imgUrl.get(imgUrl.size() - 1));
                        ToastUtil.showLog("TAG", "sb=" + sb.toString());
                        String Token = (String) SPTool.get(this, "TOKEN", "");
                        // The result arrives in publishArtSuccess or publishArtFailed.
                        publishArtRequest.postPicThrough(Content, sb.toString(), UserID, Token, this);
                    }

                }
                break;
        }
    }


    ///////////////////////////////////这边是打开相册的功能/////////////////////////////////////////
    public void openAlbum() {
        // The chosen image comes back in onActivityResult under the album request code.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, album);
    }

    /////////////////////////////////////打开相机功能//////////////////////////////////////////////////
    public void openCamera() {
        // The path is kept in a field because the camera writes to EXTRA_OUTPUT and returns no
        // path; onActivityResult reads it from here.
        imagePath = FileUtil.generateImgePath();
        File imgFile = new File(imagePath);
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imgUri = FileProvider.getUriForFile(this, file_provider, imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }


        //启动系统相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, camera);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == camera) {
                postPicToServer(imagePath, camera);
            } else if (requestCode == album) {
                if (data != null) {
                    Uri sourceUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the DATA column. If
                    // the cursor is empty the path is null and the user sees a retry toast.
                    Cursor cursor = managedQuery(sourceUri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String imgPath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                    if (imgPath != null) {
                        postPicToServer(imgPath, album);
                    } else {
                        ToastUtil.showToast(this, "上传失败，请重试");
                    }
                }
            }
        }
    }

    public void postPicToServer(String imgPath, int Type) {
        File file;
        // GIFs and camera photos are uploaded as they are. Other gallery images are decoded,
        // re-encoded as JPEG at quality 80 and written to a new file. For example, a .png from the
        // album is converted, while a .gif keeps its frames.
        if (imgPath.endsWith("gif") || Type != album) {
            file = new File(imgPath);
        } else {
            Bitmap bitmap = Utilbitmap.generateBitmap(imgPath);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            // The pixels are already encoded in outputStream, so the bitmap memory is freed before
            // the file is written.
            bitmap.recycle();
            byte[] imgBytes = outputStream.toByteArray();
            file = Utilbitmap.getFileFromBytes(imgBytes);
        }
        // This progress dialog is dismissed in postFileSuccess or postFileFailed.
        showDialog = new ShowDialog(this, "上传中...");
        showDialog.show();

        String Token = (String) SPTool.get(this, "TOKEN", "");
        // The upload result comes back in postFileSuccess or postFileFailed.
        infoRequest.postHeadRequest(UserID, Token, file, this);
    }

    @Override
    public void postFileSuccess(String response) {
        showDialog.dismiss();
        if (showDialog != null) {
            showDialog = null;
        }
        try {
            // Expects a response shaped like {"data":{"src":...}}. If a key is missing, a
            // JSONException is printed and no image is added.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");

            String src = jsonObject.getString("src");
            // Inserting at 0 keeps the add tile as the last item, which onItemClick relies on.
            datas.add(0, src);
            adapter.notifyDataSetChanged();
            imgUrl.add(src);

            // Enabled here because the text watcher only runs on text edits, not on uploads.
            if (!btn_Post.isClickable()) {
                btn_Post.setClickable(true);
                btn_Post.setTextColor(getResources().getColor(R.color.greenTitle));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postFileFailed(String errormsg) {
        showDialog.dismiss();
        if (showDialog != null) {
            showDialog = null;
        }
        ToastUtil.showToast(this, "上传失败，请重试");
    }

    @Override
    public void publishArtSuccess(String result) {

        PostArtBean postArtBean = new Gson().fromJson(result, PostArtBean.class);

        // The article's fields fill the broadcast extras below.
        PostArtBean.DataBean.ArticleBean dataBean = postArtBean.getData().getArticle();

        String FaceImg = dataBean.getMainImageList();

        ToastUtil.showLog("TAG", "Face=" + FaceImg);
        Intent intent = new Intent();

        // Receivers registered with LocalBroadcastManager for PicFragment.PicArt get the new
        // article's content, ID and image list. The activity then finishes.
        intent.setAction(PicFragment.PicArt);
        intent.putExtra("Content", dataBean.getMainRichContent());
        intent.putExtra("ArtID", dataBean.getID());
        intent.putExtra("ImgList", FaceImg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void publishArtFailed(String error) {
        // Null-checked because no dialog is shown while posting.
        if (showDialog != null) {
            showDialog.dismiss();
            showDialog = null;
        }

        ToastUtil.showToast(this, "发送失败，请重试");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, the code requestPermosion uses. An empty grantResults,
        // which happens when the request is interrupted, calls neither callback.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> permisionLists = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    int grandResult = grantResults[i];
                    String permision = permissions[i];
                    if (grandResult != PackageManager.PERMISSION_GRANTED) {
                        permisionLists.add(permision);
                    }
                }

                // All granted leads to onGranted, which opens the camera or album. Any denial
                // passes just the denied permissions to onDenied.
                if (permisionLists.isEmpty()) {
                    listener.onGranted();
                } else {
                    listener.onDenied(permisionLists);
                }
            }
        }
    }
}
