/*
 * Keeps one list of OriginalImg shared with BigImgAdapter: getData creates it and either adds the
 * local picture or starts PicAlbumRequest, and getPiclistSuccess later appends each original image
 * and refreshes the adapter. getData must run before initViews, which builds the adapter on that
 * list. A page listener keeps the counter text in step with the pager, and a failed load reveals
 * an error view whose reload button repeats the request.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.adapter.BigImgAdapter;
import com.yd.wayward.listener.PicListListener;
import com.yd.wayward.model.AlbumListBean;
import com.yd.wayward.model.OriginalImg;
import com.yd.wayward.request.PicAlbumRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over all original images of one album, loaded by album ID from the intent,
 * or over the one local picture given as "Imgurl".
 */
public class BigImgActivity extends BaseActivity implements PicListListener{

    ViewPager viewPager;
    TextView tv_curImg;
    ImageView imgonback;
    BigImgAdapter bigImgAdapter;
    /**
     * Never assigned in this class, so it stays 0 and the pager opens on the first image.
     */
    int curPosition;
    int UserID;
    int albumId;
    List<OriginalImg> imgList;
    PicAlbumRequest request;
    Dialog dialog;

    View net_error_view;
    ImageView img_reload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_imgview);
        MobclickAgent.onEvent(this,"ScaneImg");
        getData();
        initViews();

    }

    public void getData(){
        UserID=(int)SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        albumId=getIntent().getIntExtra("ID",0);
        imgList=new ArrayList<>();
        // A downloaded album's picture comes as a local file and needs no album request.
        String Imgurl=getIntent().getStringExtra("Imgurl");
        if(Imgurl!=null){
            OriginalImg originalImg=new OriginalImg();
            originalImg.setOriginalImg(Imgurl);
            imgList.add(originalImg);
            // Returning here leaves request and dialog null; the reload button is reachable only
            // through getPiclistFailed, which needs a request made below, so it never runs in this
            // case.
            return;
        }



        String Token=(String)SPTool.get(this,"TOKEN","");
        dialog= LoadingDialog.createLoadingDialog(this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);
        request=new PicAlbumRequest();
        request.getPicList(albumId,UserID,Token,this);
    }

    public void initViews(){

        net_error_view = findViewById(R.id.rl_net_error);
        net_error_view.setVisibility(View.GONE);
        img_reload = (ImageView) net_error_view.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is set to null whenever it is hidden, so a reload after a failure builds
                // a new one.
                if (dialog == null) {
                    dialog = LoadingDialog.createLoadingDialog(BigImgActivity.this, "加载中");
                }
                LoadingDialog.showLoadingDialog(dialog);
                String Token=(String)SPTool.get(BigImgActivity.this,"TOKEN","");
                request.getPicList(albumId,UserID,Token,BigImgActivity.this);
            }
        });

        tv_curImg=(TextView) findViewById(R.id.curImg_Text);
        imgonback=(ImageView)findViewById(R.id.imgonback);
        imgonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bigImgAdapter=new BigImgAdapter(this,imgList);
        viewPager=(ViewPager)findViewById(R.id.img_vip);
        viewPager.setAdapter(bigImgAdapter);
        viewPager.setCurrentItem(curPosition);
        // Only the local-picture case has items this early, giving 1/1; the album case sets its
        // counter when the images arrive.
        if(!imgList.isEmpty()){
            tv_curImg.setText("1/"+imgList.size());
        }
        // Keeps up to five pages on each side of the current one alive, so nearby images are not
        // rebuilt when swiped back to.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based: selecting index 2 of a seven-image album shows 3/7.
                tv_curImg.setText((position+1)+"/"+imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void getPiclistSuccess(AlbumListBean listBean) {
net_error_view.setVisibility(View.GONE);
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        if(listBean.getResult()==1){
            AlbumListBean.PicDataBean dataBean=listBean.getData();
            List<AlbumListBean.PicDataBean.RefImagesBean> imgBeanLists=dataBean.getRefImages();
            // Images are appended without clearing; nothing is there yet, because a reload only
            // becomes possible after a failure, which adds no images.
            for (int i = 0; i < imgBeanLists.size(); i++) {
                AlbumListBean.PicDataBean.RefImagesBean imagesBean=imgBeanLists.get(i);
                OriginalImg originalImg=new OriginalImg();
                originalImg.setOriginalImg(imagesBean.getOriginalImage());
                imgList.add(originalImg);
            }
        }

        // The counter is reset to the first page, since the pager starts there.
        tv_curImg.setText("1/"+imgList.size());
        bigImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPiclistFailed(String errormsg) {
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // The error view stays until a later success hides it at the top of getPiclistSuccess.
        net_error_view.setVisibility(View.VISIBLE);
    }
}
