/*
 * Fills a RecyclerView with thumbnails of local image files, one cell for each path in the list.
 * Each cell is sized from the screen width and loaded through Glide from a File. A tap passes the
 * cell's position to the AlbumOnItem set through setAlbumOnItem. The Context must be a
 * PicListActivity, because creating a cell casts it to read the display metrics.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.activity.PicListActivity;

import java.io.File;
import java.util.List;

public class AlbumPicListAdapter extends RecyclerView.Adapter<AlbumPicListAdapter.AlbumPicHolder> {
    private Context context;
    private List<String> datas;
    AlbumOnItem albumOnItem;

    /**
     * Must be set before any cell is tapped, because the click handler calls it directly.
     */
    public void setAlbumOnItem(AlbumOnItem albumOnItem) {
        this.albumOnItem = albumOnItem;
    }

    public AlbumPicListAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public AlbumPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scanimgitemview, null);
        DisplayMetrics metrics = new DisplayMetrics();
        ((PicListActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The cell is a fifth of the screen width wide and width / 3.5 tall. For a 1080 px screen
        // that is 216 x 308, since 1080 / 3.5 = 308.57 is truncated by the int cast.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width / 5, (int) (width / 3.5));
        view.setLayoutParams(params);
        AlbumPicHolder holder = new AlbumPicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumPicHolder holder, final int position) {
        // Each entry is read as a file-system path. Glide shows defaultbg until the decoded bitmap
        // is centre-cropped into the cell.
        String imgUrl = datas.get(position);
        File file = new File(imgUrl);
        Glide.with(context).load(file).asBitmap().centerCrop().placeholder(R.mipmap.defaultbg).into(holder.imageView);
        // The listener is replaced on every bind, so a reused holder reports its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumOnItem.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class AlbumPicHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AlbumPicHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgPic);
        }
    }

    public interface AlbumOnItem {
        void OnItemClick(int position);
    }
}
