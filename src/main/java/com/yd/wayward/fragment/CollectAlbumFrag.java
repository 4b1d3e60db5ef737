/*
 * Lists saved albums: each subfolder of albumDir under external storage is one album, shown with
 * its name and its first image. The list is rebuilt in every onResume, so albums added or deleted
 * while the screen was away show up on return. datas and paths are filled in step, so a row's
 * position also indexes its folder path, which is passed to PicListActivity as the "path" extra.
 */
package com.yd.wayward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.activity.PicListActivity;
import com.yd.wayward.adapter.CollectDownAdapter;
import com.yd.wayward.model.AlbumPicBean;
import com.yd.wayward.toolutil.ReadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏的画册：本地文件夹里的每个子文件夹是一本画册，点击查看里面的图片
 */
public class CollectAlbumFrag extends Fragment {
    /**
     * A path relative to the external storage root.
     */
    String albumDir = "/app/collect/Uncle/";
    ListView albumList;
    TextView tvNoAlbum;
    List<AlbumPicBean> datas;
    List<String> paths;
    CollectDownAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the XML root are ignored.
        View view = inflater.inflate(R.layout.albumlistview, null);
        albumList = (ListView) view.findViewById(R.id.albumlist);
        tvNoAlbum = (TextView) view.findViewById(R.id.tvnoalbum);
        datas = new ArrayList<>();
        paths = new ArrayList<>();
        adapter = new CollectDownAdapter(getActivity(), datas);
        albumList.setAdapter(adapter);
        // The empty view appears on its own whenever datas has no entries, including when the
        // folder does not exist.
        albumList.setEmptyView(tvNoAlbum);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PicListActivity.class);
                intent.putExtra("path", paths.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        readAlbums();
    }

    /*读取文件夹中的画册*/
    public void readAlbums() {
        datas.clear();
        paths.clear();
        // listFiles returns null when the folder is missing or cannot be read; in that case the
        // list simply stays empty.
        File[] files = new File(Environment.getExternalStorageDirectory().toString() + albumDir).listFiles();
        if (files != null) {
            // File compares by path, and all these files share one parent folder, so the albums
            // come out in name order.
            Arrays.sort(files);
            for (File file : files) {
                // Plain files at the top level are skipped; only folders count as albums.
                if (file.isDirectory()) {
                    List<String> imgs = new ReadFile().printFiles(file, 0);
                    AlbumPicBean bean = new AlbumPicBean();
                    bean.setName(file.getName());
                    // An album with no images is still listed, only without a cover image path.
                    if (imgs.size() > 0) {
                        bean.setImgPaht(imgs.get(0));
                    }
                    datas.add(bean);
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
