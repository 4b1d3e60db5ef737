/*
 * Builds the profile tab, which shows the user's head image, background, nickname and gold count.
 * Each tapped row leads either to a feature screen or, when the stored login type is 1, to
 * LoginActivity. onCreate reads device info and the user id, and every onResume re-reads the login
 * state; for login type 2 it asks UserInfoRequest for the profile, whose JSON returns through
 * getInfoSuccess and is cached in infoBean and SharedPreferences. Tapping the background opens a
 * camera-or-album chooser that first goes through the runtime permission helpers, then
 * onActivityResult turns the image into a File and postHead uploads it. postFileSuccess shows the
 * returned URL as the background and sends it on with postBg.
 */
package com.yd.wayward.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.IntegralActivity;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.MineAlbumActivity;
import com.yd.wayward.activity.MineCollectActivity;
import com.yd.wayward.activity.MinePublishActivity;
import com.yd.wayward.Activity.SettingActivity;
import com.yd.wayward.activity.UserInfoActivity;
import com.yd.wayward.listener.PermisionListener;
import com.yd.wayward.listener.PostFileListener;
import com.yd.wayward.listener.UserInfoListener;
import com.yd.wayward.model.InfoBean;
import com.yd.wayward.request.UserInfoRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.FileUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;
import com.yd.wayward.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener, UserInfoListener, PostFileListener {
    /**
     * Login type and user id, reloaded from SPTool in onCreate and onResume. Type 1 sends taps to
     * LoginActivity and type 2 triggers a profile fetch; 1 and 0 are the defaults when nothing is
     * stored.
     */
    int LogType, UserID;

    RelativeLayout rl_setting, rl_login, rl_gold, rl_album, rl_collect, rl_code;
    TextView nameText, tvGoldCount;

    /**
     * Callback for the permission request in flight. requestPermision sets it and
     * onRequestPermissionsResult reads it, so a new request replaces the previous one.
     */
    PermisionListener listener;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera capture from an album pick.
     */
    int camera = 10, photos = 20, crotoImg = 30;
    private Uri outputUri;
    /**
     * Path of the file the camera writes to, kept between openCamera and onActivityResult because
     * the capture is read back from this path.
     */
    private String imagePath;

    UserInfoRequest infoRequest;
    CircleImageView headImg;
    LinearLayout lookRole;
    /**
     * FileProvider authority used to build the content URI handed to the camera on Android N and
     * later.
     */
    String file_provider = "com.yd.wayward.provider";
    RelativeLayout minePublish;
    ImageView minebg;
    /**
     * Loading dialog shown while an upload runs; it is cleared to null once either upload callback
     * hides it.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mineview, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "MineFrg");
        // Runs before the view exists, so Mac and PhoneModel are already set by the time onResume
        // builds its request parameters.
        getData();

    }

    String Mac, PhoneModel;

    /**
     * Loads the cached login type and user id plus the device MAC address and handset model, then
     * hands the user id to ToastUtil.refreshToken.
     */
    public void getData() {
        LogType = (Integer) SPTool.get(getActivity(), "LOGTYPE", 1);
        Mac = DataUtil.getLocalMacAddress();
        PhoneModel = DataUtil.getHandSetInfo();
        UserID = (Integer) SPTool.get(getActivity(), "USERID", 0);
        ToastUtil.refreshToken(getActivity(), UserID);
    }

    /**
     * Re-reads the login state on every resume, so a login or logout done in another screen shows
     * up on return. For type 2 it sends key=value parameters (source, MAC, system time, model,
     * user id, token) to getUserInfo with this fragment as listener. Any other type resets the
     * header to the default images, the login prompt text and a gold count of 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogType = (Integer) SPTool.get(getActivity(), "LOGTYPE", 1);
        UserID = (Integer) SPTool.get(getActivity(), "USERID", 0);
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        String[] str = {"AppSource=1", "Mac=" + Mac, DataUtil.getSystemTime(), "PhoneModel=" + PhoneModel,
                "UserID=" + UserID, "Token=" + Token};
        if (LogType == 2) {
            infoRequest = new UserInfoRequest();
            infoRequest.getUserInfo(str, this);
        } else {
            headImg.setImageResource(R.mipmap.headdefault);
            nameText.setText("点击登录");
            tvGoldCount.setText("0");
            minebg.setImageResource(R.mipmap.minebg);
        }

    }

    /**
     * Last parsed profile response. It outlives the view, so initViews can refill a recreated view
     * and the gold row can read the wallets without a new request.
     */
    InfoBean infoBean;

    /**
     * Fills the header from a parsed profile, with Glide showing the default head and background
     * images until the remote ones load. It also stores sign-in days, head image URL, name,
     * sign-in flag and phone number in SharedPreferences under fixed keys.
     */
    public void setDataToView(InfoBean bean) {
        InfoBean.DataBean dataBean = bean.getData();
        String HeadImg = dataBean.getHeadImage();
        Glide.with(getActivity()).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(headImg);
        String background = dataBean.getBackGroundImage();
        Glide.with(getActivity()).load(background).asBitmap().placeholder(R.mipmap.minebg).into(minebg);
        String Name = dataBean.getNickName();
        nameText.setText(Name);
        int KeepDays = dataBean.getKeepDays();
        String phoneNum = dataBean.getPhoneNum();
        SPTool.put(getActivity(), "KeepSignDay", KeepDays);
        SPTool.put(getActivity(), "HeadImg", HeadImg);
        SPTool.put(getActivity(), "Name", Name);
        SPTool.put(getActivity(), "HasSignIn", dataBean.isHasSignIn());
        SPTool.put(getActivity(), "PHONE", phoneNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds every clickable row to onClick; headImg, nameText and tvGoldCount are display only.
     */
    public void initViews(View view) {
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        rl_gold = (RelativeLayout) view.findViewById(R.id.rl_gold);
        rl_gold.setOnClickListener(this);
        rl_album = (RelativeLayout) view.findViewById(R.id.rl_album);
        rl_album.setOnClickListener(this);
        rl_collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_code = (RelativeLayout) view.findViewById(R.id.rl_code);
        rl_code.setOnClickListener(this);
        lookRole = (LinearLayout) view.findViewById(R.id.scanrole);
        lookRole.setOnClickListener(this);
        minePublish = (RelativeLayout) view.findViewById(R.id.mineart);
        minePublish.setOnClickListener(this);
        minebg = (ImageView) view.findViewById(R.id.mine_bg);
        minebg.setOnClickListener(this);


        headImg = (CircleImageView) view.findViewById(R.id.userhead);
        nameText = (TextView) view.findViewById(R.id.nameText);
        tvGoldCount = (TextView) view.findViewById(R.id.tvGold);
        // Restores the header from the cached response when the view is rebuilt after a successful
        // fetch.
        if (infoBean != null) {
            setDataToView(infoBean);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mine_bg:
                // This case reads LOGTYPE straight from SharedPreferences rather than from the
                // LogType field.
                if ((int) SPTool.get(getActivity(), "LOGTYPE", 1) == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Item positions matter: position 0 asks for camera and storage and leads to
                    // Type 1, and position 1 asks for storage only and leads to Type 2.
                    String[] str = {"拍照", "相册"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("上传头像");
                    builder.setItems(str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    requePermision(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    break;
                                case 1:
                                    requePermision(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                    break;

                            }


                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

                break;
            case R.id.rl_login:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);

                }

                break;
            case R.id.mineart:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MinePublishActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_gold:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Without a fetched profile the tap does nothing. Otherwise the first wallet
                    // with currency type 402 supplies the amount passed as the jifen extra, and 0
                    // is sent when there is no such wallet. Example: a wallet of another type
                    // holding 5 followed by a type 402 wallet holding 120 sends 120.
                    if (infoBean != null) {
                        int jifen = 0;
                        InfoBean.DataBean dataBean = infoBean.getData();
                        List<InfoBean.DataBean.WalletsBean> walletLists = dataBean.getWallets();
                        for (int i = 0; i < walletLists.size(); i++) {
                            InfoBean.DataBean.WalletsBean walletsBean = walletLists.get(i);
                            if (walletsBean.getCurrencyType() == 402) {
                                jifen = walletsBean.getRemainAmount();
                                break;
                            }
                        }
                        intent = new Intent(getActivity(), IntegralActivity.class);
                        intent.putExtra("jifen", jifen);
                        startActivity(intent);
                    }
                }
                break;
            // The rules dialog opens without a login check.
            case R.id.scanrole:
                RuleDialog ruleDialog = new RuleDialog();
                ruleDialog.show(getChildFragmentManager(), "");

                break;
            case R.id.rl_album:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    intent = new Intent(getActivity(), MineAlbumActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_collect:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MineCollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_code:
                if (LogType == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    InviteCodeDialog dialog = new InviteCodeDialog();
                    dialog.show(getChildFragmentManager(), "");
                }
                break;
            case R.id.rl_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Collects only the permissions not yet granted. If none are missing the listener runs at
     * once; otherwise the system dialog is shown with request code 1 and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermision(String[] str_permision, PermisionListener listener) {
        this.listener = listener;
        List<String> permisionLists = new ArrayList<>();
        for (String permision : str_permision
                ) {
            if (ContextCompat.checkSelfPermission(getActivity(), permision) != PackageManager.PERMISSION_GRANTED) {
                permisionLists.add(permision);
            }
        }
        if (permisionLists.isEmpty()) {//所有权限都有
            listener.onGranted();
        } else {//有权限没有通过，需要申请
            requestPermissions(permisionLists.toArray(new String[permisionLists.size()]), 1);
        }
    }

    public void requePermision(String[] arr_permisions, int Type) {
        // Runtime permissions exist only from Android M, so older versions go straight to the
        // chosen action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermision(arr_permisions, new PermisionListener() {
                @Override
                public void onGranted() {
                    selectType(Type);
                }

                @Override
                public void onDenied(List<String> permisionLists) {
                    // Builds the denial toast from the denied list: camera adds 相机, and storage
                    // adds 存储 at index 0 or 、存储 at index 1. Example: both denied in the order
                    // [CAMERA, WRITE_EXTERNAL_STORAGE] gives 您已禁止吃瓜大叔使用相机、存储权限.
                    StringBuilder sb = new StringBuilder("您已禁止吃瓜大叔使用");
                    for (int i = 0; i < permisionLists.size(); i++) {
                        if (Manifest.permission.CAMERA.equals(permisionLists.get(i))) {
                            sb.append("相机");

                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permisionLists.get(i))) {
                            if (i == 0) {
                                sb.append("存储");
                            } else if (i == 1) {
                                sb.append("、存储");
                            }
                        }
                    }
                    sb.append("权限");
                    ToastUtil.showToast(getActivity(), sb.toString());
                }
            });
        } else {
            selectType(Type);
        }
    }

    /**
     * Type 1 opens the camera and Type 2 the album; any other value does nothing.
     */
    public void selectType(int Type) {
        if (Type == 1) {
            openCamera();
        } else if (Type == 2) {
            openAlbum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the only code requestPermision uses. Each position in grantResults matches the
        // same position in permissions, so the denied names are gathered by index. An empty
        // grantResults, as when the request is interrupted, calls neither callback.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> permisionLists = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grandResult = grantResults[i];
                    String permision = permissions[i];
                    if (grandResult != PackageManager.PERMISSION_GRANTED) {
                        permisionLists.add(permision);
                    }
                }
                if (permisionLists.isEmpty()) {//权限都通过
                    listener.onGranted();
                } else {
                    listener.onDenied(permisionLists);
                }
            }
        }
    }

    public void openCamera() {
        imagePath = FileUtil.generateImgePath();
        File imgFile = new File(imagePath);
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(getActivity(), file_provider, imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // With EXTRA_OUTPUT set, the camera writes the full image to imgUri, which is why the
        // result is later read from imagePath rather than from the returned Intent.
        startActivityForResult(intent, camera);
    }

    public void openAlbum() {
        // Picks one image from the external media store; the result Intent's data is a content URI
        // that onActivityResult resolves.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, photos);
    }

    @Override
    public void getInfoSuccess(String object) {
        infoBean = new Gson().fromJson(object, InfoBean.class);
        setDataToView(infoBean);
        for (InfoBean.DataBean.WalletsBean walletsBean : infoBean.getData().getWallets()) {
            if (walletsBean.getCurrencyType() == 402) {
                SPTool.put(getActivity(), "GoldCount", walletsBean.getRemainAmount());
                tvGoldCount.setText(String.valueOf(walletsBean.getRemainAmount()));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures and picks return a result other than RESULT_OK and are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == camera) {
                // The camera path uses the imagePath saved by openCamera before the capture
                // started.
                File srcFile = new File(imagePath);
                new File(FileUtil.generateImgePath());
                postHead(srcFile);

            } else if (requestCode == photos) {
                if (data != null) {
                    Uri sourceUri = data.getData();
                    // Resolves the picked content URI to a file path by reading the media store
                    // DATA column from the first row of the cursor.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().managedQuery(sourceUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String imgPath = cursor.getString(column_index);
                    File srcFile = new File(imgPath);

                    postHead(srcFile);
                }

            }
        }
    }


    /**
     * Shows the loading dialog, then uploads the file with the user id and a token read fresh from
     * SharedPreferences. It relies on the infoRequest that onResume creates for login type 2, and
     * the outcome returns through postFileSuccess or postFileFailed.
     */
    public void postHead(File file) {
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在上传");
        LoadingDialog.showLoadingDialog(dialog);
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        infoRequest.postHeadRequest(UserID, Token, file, this);
    }

    @Override
    public void postFileSuccess(String response) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        ToastUtil.showToast(getActivity(), "上传成功");
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            String imgUrl = jsonData.getString("src");
            Glide.with(getActivity()).load(imgUrl).asBitmap().placeholder(R.mipmap.minebg).into(minebg);
            String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
            infoRequest.postBg(UserID, Token, imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postFileFailed(String errormsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
    }
}
