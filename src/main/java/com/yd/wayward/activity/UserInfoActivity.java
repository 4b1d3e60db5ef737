/*
 * Lets the signed-in user view and edit profile fields and replace the avatar, then saves them to
 * the server. getData fetches the profile, and getInfoSuccess fills the views through
 * setDataToView. Name, sex and address come back from FillInfoFragment dialogs through
 * fillComplete, and the birth date comes through DateSet. The save button reads every value back
 * from the TextViews, so the views hold the edited data. An avatar change runs permission check,
 * camera or album, crop and upload through onActivityResult and postHead, and the uploaded URL
 * lands in headimg for the next save.
 */
package com.yd.wayward.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yd.wayward.R;
import com.yd.wayward.fragment.FillInfoFragment;
import com.yd.wayward.listener.PermisionListener;
import com.yd.wayward.listener.PostFileListener;
import com.yd.wayward.listener.SaveInfoListener;
import com.yd.wayward.listener.UserInfoListener;
import com.yd.wayward.model.InfoBean;
import com.yd.wayward.request.UserInfoRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.FileUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.toolutil.Utilbitmap;
import com.yd.wayward.view.CircleImageView;
import com.yd.wayward.view.ShowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements FillInfoFragment.FillInfoListener, PostFileListener, UserInfoListener, SaveInfoListener {
    RelativeLayout userhead,username,usersex,userage,useraddress,userphone;
    TextView tvusername,tvusersex,tvuserage,tvuseraddress,tvuserphone;
    Calendar calendar;
    /**
     * These three values are request codes for startActivityForResult, covering camera capture,
     * album pick and crop; onActivityResult tells the three steps apart by them.
     */
    int camera=10;
    int photos=20;
    int crotoImg=30;
    private  String imagePath;  //图片路径
    /**
     * The camera and album branches of onActivityResult set this just before cropping, and the
     * crop branch reads it, so it must outlive the trip to the crop screen.
     */
    private    Uri outputUri;  //图片输出路径
    ShowDialog showDialog;
    UserInfoRequest infoRequest;
    int UserID;//用户ID
    /**
     * openCamera hands this authority to FileProvider on API 24 and above; it has to match the
     * provider the app declares.
     */
    String file_provider="com.yd.wayward.provider";  //文件提供者
    /**
     * headimg holds the loaded avatar until an avatar upload succeeds, so a save keeps the avatar.
     */
    String headimg="";    //修改传的参数
    /**
     * DateSet writes this as year-month-day; the save handler reads tvuserage instead, so this
     * field is not what gets sent.
     */
    String birth="";
    Button saveInfo;
    CircleImageView imghead;

    LinearLayout onbackinfo;
    InfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState, because the activity can
        // be recreated while the camera app is in front and the camera result still needs
        // imagePath.
        if (savedInstanceState!=null){
            imagePath=savedInstanceState.getString("imagePath");
        }
        setContentView(R.layout.userinfoview);
        calendar=Calendar.getInstance();
        // UserID is read once here and used by getData and postHead; the save handler reads it
        // again from SPTool.
        UserID= (int) SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        getData();
        initViews();
        setClicklistener();
    }
    /*获取网络请求*/
    public void getData(){
        infoRequest=new UserInfoRequest();
        showDialog=new ShowDialog(this,"正在上传");
        String Token= (String) SPTool.get(this,"TOKEN","");
        String Mac= DataUtil.getLocalMacAddress();
        String PhoneModel=DataUtil.getHandSetInfo();
        // Parameters are passed as ready "key=value" strings; the system time entry is added
        // without a key prefix here, unlike the others.
        String []params={"AppSource=1","Mac="+Mac,
                DataUtil.getSystemTime(),"PhoneModel="+PhoneModel,"UserID="+UserID,"Token="+Token};
        infoRequest=new UserInfoRequest();
        // The reply arrives in getInfoSuccess.
        infoRequest.getUserInfo(params,this);
    }
    /*初始化视图*/
    public void initViews(){

        onbackinfo= (LinearLayout) findViewById(R.id.onbackinfo);
        saveInfo= (Button) findViewById(R.id.saveuserinfo);
        userhead= (RelativeLayout) findViewById(R.id.posthead);
        username= (RelativeLayout) findViewById(R.id.username);
        usersex= (RelativeLayout) findViewById(R.id.usersex);
        userage= (RelativeLayout) findViewById(R.id.userage);
        useraddress= (RelativeLayout) findViewById(R.id.useraddress);
        userphone= (RelativeLayout) findViewById(R.id.userphone);

        tvusername= (TextView) findViewById(R.id.tvusername);
        tvusersex= (TextView) findViewById(R.id.tvusersex);
        tvuserage= (TextView) findViewById(R.id.tvuserage);
        tvuseraddress= (TextView) findViewById(R.id.tvuseraddress);
        tvuserphone= (TextView) findViewById(R.id.tvuserphone);
        imghead= (CircleImageView) findViewById(R.id.userhead);
    }
    /*设置资料数据*/
    public void setDataToView(){
        // This runs only after getInfoSuccess sees result 1, so infoBean is set. The birth
        // variable here is a local and leaves the birth field untouched.
        InfoBean.DataBean dataBean=infoBean.getData();
        String headImg=dataBean.getHeadImage();
        headimg=headImg;
        String Name=dataBean.getNickName();
        boolean isSexman=dataBean.isIsSexMan();
        String birth=dataBean.getBirthDate();
        String address=dataBean.getAddress();
        String phone=dataBean.getPhoneNum();
        Glide.with(this).load(headImg).asBitmap().placeholder(R.mipmap.headdefault).into(imghead);
        tvusername.setText(Name);
        tvuserage.setText(birth);
        tvuseraddress.setText(address);
        tvuserphone.setText(phone);
        // The flag is shown as "男" or "女", the same labels the save handler maps back to IsSexMan.
        if (isSexman){
            tvusersex.setText("男");
        }else {
            tvusersex.setText("女");
        }

    }
    /*设置监听事件*/
    public void setClicklistener(){
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.posthead:
                        // Item position chooses the path: 0 asks for camera and storage and maps
                        // to type 1 (camera), 1 asks for storage only and maps to type 2 (album).
                        String[] items={"拍照","相册"};
                        AlertDialog.Builder builder=new AlertDialog.Builder(UserInfoActivity.this);
                        builder.setTitle("上传头像");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                switch (which){
                                    case 0:
                                        requePermision(new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                                        break;
                                    case 1:
                                        requePermision(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                                        break;
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                        break;
                    case R.id.username:
                        FillInfoFragment fillInfoFragment=new FillInfoFragment();
                        fillInfoFragment.setInfoListener(UserInfoActivity.this);
                        // The tag given to show() is the key fillComplete switches on, so the
                        // three tags used here must match its case labels.
                        fillInfoFragment.show(getSupportFragmentManager(),"用户名");
                        break;
                    case R.id.usersex:
                        FillInfoFragment fillInfoFragment1=new FillInfoFragment();
                        fillInfoFragment1.setInfoListener(UserInfoActivity.this);
                        fillInfoFragment1.show(getSupportFragmentManager(),"性别");
                        break;
                    case R.id.userage:
                        // The picker opens on calendar, which starts at today and, after each
                        // pick, holds the last chosen date.
                        DatePickerDialog datePickerDialog=new DatePickerDialog(UserInfoActivity.this,DateSet,
                                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.setTitle(""+tvuserage.getText().toString());
                        datePickerDialog.show();
                        break;
                    case R.id.useraddress:
                        FillInfoFragment fillInfoFragment2=new FillInfoFragment();
                        fillInfoFragment2.setInfoListener(UserInfoActivity.this);
                        fillInfoFragment2.show(getSupportFragmentManager(),"住址");
                        break;
                    case R.id.saveuserinfo:
                        String Mac= DataUtil.getLocalMacAddress();
                        String phoneModel=DataUtil.getHandSetInfo();
                        String time=DataUtil.getSystemTime();
                        String Token= (String) SPTool.get(UserInfoActivity.this,"TOKEN","");
                        String PhoneNum=tvuserphone.getText().toString();
                        boolean isSexMan=false;
                        // IsSexMan is derived from the label text and is true when it reads "男".
                        if ("男".endsWith(tvusersex.getText().toString())){
                            isSexMan=true;
                        }
                        String birth=tvuserage.getText().toString();
                        int UserID= (int) SPTool.get(UserInfoActivity.this,"USERID",0);
                        String address=tvuseraddress.getText().toString();
                        String NickName=tvusername.getText().toString();
                        // Every value comes from the TextViews plus headimg, so unchanged fields
                        // are resent as loaded; HeadImage is the last uploaded URL or the loaded
                        // one.
                        String[] arr={"AppSource=1","Mac="+Mac,"PhoneModel="+phoneModel,time,"Token="+Token,
                                "NickName="+NickName,
                                "PhoneNum="+PhoneNum,"IsSexMan="+isSexMan,
                                "Address="+address,"BirthDate="+birth,"HeadImage="+headimg,"UserID="+UserID};
                        infoRequest.saveInfoToWeb(arr,UserInfoActivity.this);
                        break;
                    case R.id.onbackinfo:
                        onBackPressed();
                        break;
                }
            }
        };
        onbackinfo.setOnClickListener(clickListener);
        userhead.setOnClickListener(clickListener);
        username.setOnClickListener(clickListener);
        usersex.setOnClickListener(clickListener);
        userage.setOnClickListener(clickListener);
        useraddress.setOnClickListener(clickListener);
        userphone.setOnClickListener(clickListener);
        saveInfo.setOnClickListener(clickListener);
    }
    DatePickerDialog.OnDateSetListener DateSet=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            String Month;
            // monthOfYear is zero-based, so values 0 to 8 are months 1 to 9 and get a leading
            // zero: year 1990, monthOfYear 2 and day 5 give "1990-03-05".
            if (monthOfYear<9) {
                Month="0"+String.valueOf(monthOfYear+1);
            }else {
                Month= String.valueOf(monthOfYear+1);
            }
            String Day;
            if (dayOfMonth<10) {
                Day="0"+String.valueOf(dayOfMonth);
            }else {
                Day= String.valueOf(dayOfMonth);
            }
            birth=year+"-"+Month+"-"+Day;
            tvuserage.setText(birth);
        }
    };
    /*图片上传开始----------*/
    PermisionListener listener;
    /*请求权限及处理结果*/
    public void requePermision(String[] arr_permisions,final int Type){
        // Permissions are requested at runtime only on API level 23 and above. On lower levels the
        // action starts directly.
        if(Build.VERSION.SDK_INT>=23){
            requestPermision(arr_permisions, new PermisionListener() {
                @Override
                public void onGranted() {
                    // Type is not the permission request code; it only picks camera (1) or album
                    // (2) once every permission is held.
                    selectType(Type);
                }
                @Override
                public void onDenied(List<String> permisionLists) {
                    // Builds the denial toast from the denied list. Camera adds "相机", and storage
                    // adds "存储" at index 0 or "、存储" at index 1, so denying both in the camera
                    // request gives "相机、存储".
                    StringBuilder sb=new StringBuilder("您已禁止吃瓜大叔使用");
                    for (int i=0;i<permisionLists.size();i++){
                        if(Manifest.permission.CAMERA.equals(permisionLists.get(i))){
                            sb.append("相机");
                        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permisionLists.get(i))){
                            if (i==0){
                                sb.append("存储");
                            }else if(i==1){
                                sb.append("、存储");
                            }
                        }
                    }
                    sb.append("权限");
                    ToastUtil.showToast(UserInfoActivity.this,sb.toString());
                }
            });
        }else {
            selectType(Type);
        }
    }
    /**
     * Stores the callback in listener so onRequestPermissionsResult can reach it, then asks only
     * for permissions not yet granted. If none are missing it calls onGranted at once with no
     * system dialog; otherwise the system request always uses request code 1.
     */
    public void requestPermision(String[] str_permision,PermisionListener listener){
        this.listener=listener;
        List<String> permisionLists=new ArrayList<>();
        for (String permision:str_permision){
            if (ContextCompat.checkSelfPermission(this,permision)!= PackageManager.PERMISSION_GRANTED){
                permisionLists.add(permision);
            }
        }
        if (permisionLists.isEmpty()){
            listener.onGranted();
        }else {
            ActivityCompat.requestPermissions(this,permisionLists.toArray(new String[permisionLists.size()]),1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults array, which the system returns
        // when the request is interrupted, calls neither callback.
        if (requestCode==1){
            if(grantResults.length>0){
                List<String> deniedLists=new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result.
                for (int i=0;i<grantResults.length;i++){
                    int grandResult=grantResults[i];
                    String permision=permissions[i];
                    if (grandResult!=PackageManager.PERMISSION_GRANTED){
                        deniedLists.add(permision);
                    }
                }
                if (deniedLists.isEmpty()){
                    listener.onGranted();
                }else {
                    listener.onDenied(deniedLists);
                }
            }
        }
    }
    /*申请权限后根据type进入相机或相册*/
    public void selectType(int Type){
        if (Type==1){
            openCamera();
        }else if(Type==2){
            openAlbum();
        }
    }
    public void openCamera(){
        // The capture target is kept in imagePath because the camera result carries no path;
        // onActivityResult opens the file from there.
        imagePath=FileUtil.generateImgePath();
        File imgFile=new File(imagePath);
        Uri imgUri;   //图片路径
        if (Build.VERSION.SDK_INT>=24) {
            imgUri= FileProvider.getUriForFile(this,file_provider,imgFile);
        }else {
            imgUri=Uri.fromFile(imgFile);
        }
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
        startActivityForResult(intent,camera);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath",imagePath);
    }
    /*打开相册*/
    public void openAlbum(){
        Intent intent=new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,photos);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            Bitmap bm= null;
            // Camera and album results both go to FileUtil.startPhotoZoom with request code
            // crotoImg and size 480 by 480. The cropped image is then handled in the crotoImg
            // branch, which decodes the file behind outputUri.
            if (requestCode==camera){
                File srcFile=new File(imagePath);
                File outPutFile=new File(FileUtil.generateImgePath());
                outputUri= Uri.fromFile(outPutFile);
                FileUtil.startPhotoZoom(this,srcFile,outPutFile,crotoImg,480,480);
            }else if(requestCode==photos){
                if(data!=null){
                    // The picked content URI is resolved to a file path by reading the MediaStore
                    // DATA column of its first row, because the crop step takes a File.
                    Uri sourceUri=data.getData();
                    String []proj={MediaStore.Images.Media.DATA};
                    @SuppressWarnings("deprecation")
                    Cursor cursor=managedQuery(sourceUri,proj,null,null,null);
                    int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String imgPath=cursor.getString(column_index);
                    File srcFile=new File(imgPath);
                    File outPutFile=new File(FileUtil.generateImgePath());
                    outputUri= Uri.fromFile(outPutFile);
                    FileUtil.startPhotoZoom(this,srcFile,outPutFile,crotoImg,480,480);
                }
            }else if(requestCode==crotoImg){
                // A crop result without data shows the error toast. With data, the image is
                // decoded from outputUri, not from the Intent, and is uploaded only if decoding
                // produced a bitmap.
                if(data!=null){
                    if(outputUri!=null){
                        bm=Utilbitmap.decodeUriAsBitmap(outputUri);
                    }
                    if(bm!=null){
                        postHead(bm);
                    }
                }else {
                    ToastUtil.showToast(this,"选择图片发送错误");
                }
            }
        }
    }
    /*编辑资料开始------*/
    /*填写完成获取数据*/
    @Override
    public void fillComplete(String data, String tag) {
        // Empty input leaves the current text in place, so closing the dialog without typing
        // changes nothing.
        switch (tag){
            case "用户名":
                if(!TextUtils.isEmpty(data)){
                    tvusername.setText(data);
                }
                break;
            case "住址":
                if(!TextUtils.isEmpty(data)){
                    tvuseraddress.setText(data);
                }
                break;
            case "性别":
                if(!TextUtils.isEmpty(data)){
                    tvusersex.setText(data);
                }
               break;
        }
    }
    /*上传头像*/
    public void postHead(Bitmap btm){
        showDialog.show();
        // The bitmap is turned into bytes and then into a file because the upload request takes a
        // File.
        byte []bmpResult=Utilbitmap.bmpToByteArray(btm,true);
        File file=Utilbitmap.getFileFromBytes(bmpResult);
        String Token= (String) SPTool.get(this,"TOKEN","");
        infoRequest.postHeadRequest(UserID,Token,file,this);

    }
    /*上传头像成功失败*/
    @Override
    public void postFileSuccess(String response) {
        // The progress dialog closes before parsing, so it goes away even when the JSON cannot be
        // read.
        showDialog.dismiss();
        try {
            JSONObject jsonObject=new JSONObject(response);
            // Only result 1 replaces headimg with data.src, which the next save sends; any other
            // result keeps the previous URL.
            if (jsonObject.getInt("result")==1){
                ToastUtil.showToast(this,"上传成功");
                headimg=jsonObject.getJSONObject("data").getString("src");
                Glide.with(this).load(headimg).asBitmap().placeholder(R.mipmap.headdefault).into(imghead);
            }else {
                ToastUtil.showToast(this,"上传失败，请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void postFileFailed(String errormsg) {
        showDialog.dismiss();
        ToastUtil.showToast(this,"上传失败，请重试");
    }
    /*编辑资料监听获取和保存*/
    @Override
    public void getInfoSuccess(String object) {
        // Any result other than 1 leaves the views unfilled and shows no message.
        infoBean=new Gson().fromJson(object,InfoBean.class);
        if(infoBean.getResult()==1){
            setDataToView();
        }
    }

    @Override
    public void saveInfoSuccess(String result) {
        // The toast and onBackPressed run whether or not the reply parses; the stored Name and
        // HeadImg entries change only when data holds both keys.
        ToastUtil.showToast(this,"资料已更新");
        try {
            JSONObject object=new JSONObject(result).getJSONObject("data");
            String NickName=object.getString("NickName");
            String HeadImg=object.getString("HeadImage");
            SPTool.put(this,"Name",NickName);
            SPTool.put(this,"HeadImg",HeadImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onBackPressed();
    }
    @Override
    public void saveInfoFailed(String errormsg) {
        ToastUtil.showToast(this,"资料更新失败，请重试");
    }
}
