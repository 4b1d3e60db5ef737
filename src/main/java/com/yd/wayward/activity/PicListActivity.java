/*
 * Browses the image files under a folder path passed in the "path" extra. initData lists the files
 * with ReadFile into datas, and that one list feeds both the circular RecyclerView strip and the
 * large preview. curShowImg is the shared index: taps on the strip and the prev/next arrows set it
 * and then call showImg, which updates the arrows and the counter and loads the file with Glide.
 * Tapping the large image opens BigImgActivity with the current file path.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.adapter.AlbumPicListAdapter;
import com.yd.wayward.toolutil.ReadFile;
import com.yd.wayward.view.CenterScrollListener;
import com.yd.wayward.view.CircleLayoutManager;

import java.io.File;
import java.util.List;

public class PicListActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout onback;
    TextView curImg;
    RecyclerView recycler;
    ImageView imgbig, imhpre, imgnext;
    AlbumPicListAdapter adapter;
    List<String> datas;

    private CircleLayoutManager circleLayoutManager;

    String imgPath;
    /**
     * Index into datas of the image shown in the large view; it starts at 0, so onCreate shows the
     * first file.
     */
    int curShowImg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_listview);
        initData();
        initViews();
        showImg(curShowImg);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgPath = intent.getStringExtra("path");
        }
        File file = new File(imgPath);
        // Returns path strings; showImg later wraps each one in a File for Glide.
        datas = new ReadFile().printFiles(file, 0);
        adapter = new AlbumPicListAdapter(this, datas);
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.backalbum);
        onback.setOnClickListener(this);
        curImg = (TextView) findViewById(R.id.tvCurrent);
        imhpre = (ImageView) findViewById(R.id.imgpre);
        imhpre.setOnClickListener(this);
        imgnext = (ImageView) findViewById(R.id.next);
        imgnext.setOnClickListener(this);
        imgbig = (ImageView) findViewById(R.id.bigImg);
        imgbig.setOnClickListener(this);

        recycler = (RecyclerView) findViewById(R.id.imgrey);
        circleLayoutManager = new CircleLayoutManager(this, true);
        // The strip is laid out by CircleLayoutManager, and CenterScrollListener is added as its
        // scroll listener.
        recycler.setLayoutManager(circleLayoutManager);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new CenterScrollListener());

        adapter.setAlbumOnItem(new AlbumPicListAdapter.AlbumOnItem() {
            @Override
            public void OnItemClick(int position) {
                // A tap on the strip jumps straight to that index, and the arrows then step from
                // there.
                PicListActivity.this.curShowImg = position;
                showImg(curShowImg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backalbum:
                onBackPressed();
                break;
            case R.id.imgpre:
                // The arrows step by one. showImg hides prev at index 0 and next at the last
                // index, so stepping normally stays inside the list.
                curShowImg -= 1;
                showImg(curShowImg);
                break;
            case R.id.next:
                curShowImg += 1;
                showImg(curShowImg);
                break;
            case R.id.bigImg:
                Intent intent = new Intent(this, BigImgActivity.class);
                // Passes the local file path under the key "Imgurl".
                intent.putExtra("Imgurl", datas.get(curShowImg));
                startActivity(intent);
                break;
        }
    }

    public void showImg(final int position) {
        // With one image (or none), position 0 is also the last, so this branch hides the next
        // arrow too.
        if (position == 0) {
            imhpre.setVisibility(View.GONE);
            imgnext.setVisibility(datas.size() > 1 ? View.VISIBLE : View.GONE);
        } else if (position == (datas.size() - 1)) {
            imhpre.setVisibility(View.VISIBLE);
            imgnext.setVisibility(View.GONE);
        } else {
            imhpre.setVisibility(View.VISIBLE);
            imgnext.setVisibility(View.VISIBLE);
        }
        curImg.setText((position + 1) + "/" + datas.size());
        // The counter is updated before this check. The guard stops loading when the list is empty
        // or the index is out of range, and the previous image stays on screen.
        if (datas.size() == 0 || position >= datas.size() || position < 0) {
            return;
        }
        String imgUrl = datas.get(position);
        File file = new File(imgUrl);
        // Loads the file as a bitmap, center-cropped, with the default picture shown until it is
        // decoded.
        Glide.with(this).load(file).asBitmap().centerCrop()
                .placeholder(R.mipmap.defaultbg)
                .into(imgbig);
    }
}
