// Stand-in for NineGridView's big picture pager adapter (com.lzy.widget:ninegridview, not served by
// Maven Central), used by the app's BigImageActivity: one zoomable PhotoView per picture, the big
// picture loaded with Glide.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BigImgAdapter extends PagerAdapter {
    private Context context;
    private List<ImageInfo> imageInfo;

    public BigImgAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    @Override
    public int getCount() {
        return imageInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        ImageInfo info = imageInfo.get(position);
        Glide.with(context).load(info.getBigImageUrl()).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
