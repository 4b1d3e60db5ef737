/*
 * Album viewer with a horizontal strip of thumbnails above one large image. When created, it
 * refreshes the token and asks PicAlbumRequest for the album given by the "ID" extra. The result
 * comes back through the PicListListener callbacks, which refill datas, refresh the adapter and
 * show the first image. Tapping a thumbnail shows that image large, together with an "n/total"
 * counter.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.adapter.ScanImgAdapter;
import com.yd.wayward.listener.PicListListener;
import com.yd.wayward.model.AlbumListBean;
import com.yd.wayward.request.PicAlbumRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览画册：缩略图列表，点击显示大图（画册ID由 intent 的 "ID" 传入）
 */
public class ScanImgActivity extends BaseActivity implements PicListListener {
    LinearLayout onback;
    TextView tvCurrent;
    ImageView bigImg;
    RecyclerView recycler;
    ScanImgAdapter adapter;
    List<AlbumListBean.PicDataBean.RefImagesBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanimgview);
        onback = (LinearLayout) findViewById(R.id.backscan);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCurrent = (TextView) findViewById(R.id.tvscancurrent);
        bigImg = (ImageView) findViewById(R.id.scanbigimg);
        recycler = (RecyclerView) findViewById(R.id.scanrecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        datas = new ArrayList<>();
        adapter = new ScanImgAdapter(this, datas);
        adapter.setOnItemClickListener(new ScanImgAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                showImg(position);
            }
        });
        recycler.setAdapter(adapter);

        // User ID and token fall back to 0 and "" when nothing is stored.
        int UserID = (int) SPTool.get(this, "USERID", 0);
        ToastUtil.refreshToken(this, UserID);
        String Token = (String) SPTool.get(this, "TOKEN", "");
        // An intent without an "ID" extra requests album 0.
        new PicAlbumRequest().getPicList(getIntent().getIntExtra("ID", 0), UserID, Token, this);
    }

    public void showImg(int position) {
        // The counter starts at 1: position 2 in an album of 5 shows "3/5".
        tvCurrent.setText((position + 1) + "/" + datas.size());
        Glide.with(this).load(datas.get(position).getImage()).asBitmap().placeholder(R.mipmap.defaultbg).into(bigImg);
    }

    @Override
    public void getPiclistSuccess(AlbumListBean listBean) {
        // Any result other than 1 leaves the current list and image as they were and shows no
        // message.
        if (listBean.getResult() == 1) {
            datas.clear();
            datas.addAll(listBean.getData().getRefImages());
            adapter.notifyDataSetChanged();
            // This check keeps showImg(0) from indexing into an empty album.
            if (datas.size() > 0) {
                showImg(0);
            }
        }
    }

    @Override
    public void getPiclistFailed(String errormsg) {
        // The server's error text is not shown; a fixed message is used instead.
        ToastUtil.showToast(this, "网络请求失败，请重试");
    }
}
