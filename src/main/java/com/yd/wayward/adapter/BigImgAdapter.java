/*
 * Builds a new zoomable PhotoView for each page and loads the original image URL into it with
 * Glide, showing the default placeholder first. Pages are created fresh every time and removed
 * when the pager discards them.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.OriginalImg;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图集大图的适配器
 */
public class BigImgAdapter extends PagerAdapter {
    private Context context;
    private List<OriginalImg> imgList;

    public BigImgAdapter(Context context, List<OriginalImg> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        String url = imgList.get(position).getOriginalImg();
        Glide.with(context).load(url).placeholder(R.mipmap.defaultbg).into(photoView);
        // The view is added at full size and returned as the page key, which isViewFromObject then
        // compares by identity.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
