/*
 * Application startup: reads the server base address from a string resource, initialises xUtils
 * and installs a Glide image loader for NineGridView. This runs before any activity is created, so
 * webUrl already holds a value when a screen reads it.
 */
package com.yd.wayward.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.NineGridView;
import com.yd.wayward.R;

import org.xutils.x;

/**
 * 应用入口：服务器地址、xUtils 初始化、九宫格图片加载
 */
public class MyApplication extends Application {
    //服务器地址，启动后由服务器返回的地址替换
    public static String webUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        webUrl = getString(R.string.web_url);
        x.Ext.init(this);
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    /**
     * 九宫格用 Glide 加载图片
     */
    private static class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url).placeholder(R.mipmap.defaultbg).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Offers no cached bitmap for any URL.
            return null;
        }
    }
}
