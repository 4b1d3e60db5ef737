/*
 * Binds article entries to rows that show either a single advertisement image or a title, view
 * count and cover image, chosen by each entry's adv flag. getView recycles rows through a
 * MainHolder stored as the view's tag and sets the visibility of both layouts on every bind.
 * getDataBean returns the entry at an index. As a side effect it adds one to the view-count text
 * of the row after that index, if that row is currently laid out.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.MainArtBean;

import java.util.List;

public class MainListAdapter extends BaseAdapter {
    private Context context;
    List<MainArtBean.DataBean> lists;


    public MainListAdapter(Context context, List<MainArtBean.DataBean> lists) {
        this.context = context;
        this.lists = lists;

    }

    /**
     * Returns null when the index is past the end of the list. Otherwise the target item index + 1
     * is converted to a child index by subtracting the first visible position. For example, with
     * index 5 and first visible position 4, child 2 holds item 6. Only the shown text changes, and
     * the bean's count stays as it was, so the next getView for that row shows the bean value
     * again.
     */
    public MainArtBean.DataBean getDataBean(int firstVisibleItem,ListView listView){
        if (firstVisibleItem >= lists.size()) {
            return null;
        }

        MainArtBean.DataBean dataBean = lists.get(firstVisibleItem);

        int likeCount = firstVisibleItem + 1;
        int visiableIndex=listView.getFirstVisiblePosition();
        // Only a positive child index is tried. getChildAt returns null for an index outside the
        // laid-out children, and the next check handles that.
        if ((likeCount - visiableIndex) > 0) {
            View view = listView.getChildAt(likeCount - visiableIndex);
            if (view != null) {
                MainHolder holder = (MainHolder) view.getTag();
                // The row's count text must parse as a decimal integer, as getView writes for
                // non-ad rows. Otherwise parseInt throws NumberFormatException.
                int count = Integer.parseInt(holder.mainViewCount.getText().toString());
                holder.mainViewCount.setText(String.valueOf(count + 1));
            }
        }
        return dataBean;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainHolder holder;
        if (convertView==null){
            holder=new MainHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.mainlist_view,null);
            holder.mainTitle= (TextView) convertView.findViewById(R.id.mainTitle);
            holder.mainViewCount= (TextView) convertView.findViewById(R.id.mainViewCount);
            holder.mainImg= (ImageView) convertView.findViewById(R.id.mainFaceImg);
            holder.advFaceImg= (ImageView) convertView.findViewById(R.id.advImg);
            holder.rlContent= (RelativeLayout) convertView.findViewById(R.id.rlcontent);
            convertView.setTag(holder);
        }else {
            holder= (MainHolder) convertView.getTag();
        }

        MainArtBean.DataBean dataBean=lists.get(position);
        MainArtBean.DataBean.AdvBean advBean=dataBean.getAdv();
        // Every entry must carry a non-null adv object, because its flag picks the layout.
        boolean isExist=advBean.isExist();
        if (isExist){
            //如果显示广告
            holder.rlContent.setVisibility(View.GONE);
            holder.advFaceImg.setVisibility(View.VISIBLE);
            String Imgurl=advBean.getFaceImage();
            Glide.with(context).load(Imgurl).asBitmap().placeholder(R.mipmap.defaultbg)
                    .into(holder.advFaceImg);

        }else {
            //如果不显示广告
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.advFaceImg.setVisibility(View.GONE);

            String Title = dataBean.getTitle();
            long ViewCount = dataBean.getViewCount();
            List<String> list=dataBean.getFaceImageList();
            // When an entry has no cover images, an empty URL goes to Glide. Otherwise the first
            // URL is used.
            String headImg="";
            if (list.size()>0) {
                headImg = list.get(0);
            }

            holder.mainTitle.setText(Title);
            holder.mainViewCount.setText(String.valueOf(ViewCount));
            Glide.with(context).load(headImg).asBitmap().placeholder(R.mipmap.defaultbg)
                    .into(holder.mainImg);
        }


        return convertView;
    }

    /**
     * Holds the row's views, filled once at inflation in getView.
     */
    class  MainHolder{
        TextView mainTitle;
        TextView mainViewCount;
        ImageView mainImg;
        ImageView advFaceImg;
        RelativeLayout rlContent;
    }
}
