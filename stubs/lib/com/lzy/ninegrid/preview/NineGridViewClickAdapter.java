// Stand-in for NineGridView's preview.NineGridViewClickAdapter (com.lzy.widget:ninegridview, not
// served by Maven Central): a tap on a picture opens the app's BigImageActivity at that picture.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.io.Serializable;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, BigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BigImageActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(BigImageActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
