/*
 * Lists articles with a title, a view count and a cover image, from a list that starts empty and
 * is filled through addData and emptied through clearData. Each change triggers
 * notifyDataSetChanged. getDataBean returns the article at a position and, if its row is on
 * screen, adds one to the count displayed there. It reads the number back from the label's text,
 * which getView always writes as digits.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.HotArtBean;

import java.util.ArrayList;
import java.util.List;

public class HotArtAdapter extends BaseAdapter {
	private Context context;
    List<HotArtBean.DataBean> datas;
	/**
	 * The adapter owns its list and starts empty. Data arrives only through addData.
	 */
	public HotArtAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<>();
	}

	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current items rather than replacing them, so a refresh needs clearData first.
	 */
	public void addData(List<HotArtBean.DataBean> lists) {
		datas.addAll(lists);
		notifyDataSetChanged();
	}
	
	/**
	 * Converts the adapter position to a child index of the ListView. With the first visible
	 * position at 3, position 5 maps to child 2. Positions above the visible range give a negative
	 * index and are skipped. Positions below it give a null child and return early. In both cases
	 * only the bean is returned and no label changes.
	 */
	public HotArtBean.DataBean getDataBean(int i,ListView listView){
		HotArtBean.DataBean hotArtBean=datas.get(i);
		int visiblePosition=listView.getFirstVisiblePosition();
		if(i-visiblePosition>=0){
			View view=listView.getChildAt(i-visiblePosition);
			if(view==null){
				return hotArtBean;
			}
			final HotArtAdapter.HotArtHolder holder = (HotArtAdapter.HotArtHolder) view.getTag();
			// Only the text on screen is raised by one. The bean's own view count is left
			// unchanged, so a later rebind shows the bean's value again.
			long  countStr=Long.parseLong(holder.hotViewCount.getText().toString());
			holder.hotViewCount.setText(String.valueOf(countStr+1));
		}

		return hotArtBean;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotArtHolder holder;
		if(convertView==null){
			holder=new HotArtHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.hotartitemview,null);
			holder.hotTitle= (TextView) convertView.findViewById(R.id.hotArtTitle);
			holder.hotViewCount= (TextView) convertView.findViewById(R.id.hotArtViewCount);
			holder.hotArtImg= (ImageView) convertView.findViewById(R.id.hotArtImg);
			convertView.setTag(holder);
		}else{
            holder = (HotArtHolder) convertView.getTag();
		}
		HotArtBean.DataBean dataBean= datas.get(position);
		String Title=dataBean.getTitle();
		Long ViewCount=dataBean.getViewCount();
		List<String> imgList=dataBean.getFaceImageList();
		String FaceImg="";
		// Only the first face image is used. An empty URL is passed when the list is empty.
		if(imgList.size()>0){
			FaceImg=imgList.get(0);
		}
		holder.hotTitle.setText(Title);
		// A missing count is written as 0 so the label always holds a digit string that the parse
		// in getDataBean can read.
		holder.hotViewCount.setText(String.valueOf(ViewCount == null ? 0L : ViewCount));
		Glide.with(context).load(FaceImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.hotArtImg);

		return convertView;
	}
	class HotArtHolder{
        TextView hotTitle;
		TextView hotViewCount;
		ImageView hotArtImg;
	}
}
