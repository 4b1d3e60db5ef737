/*
 * Lists up to five ACacheBean entries as ListView rows, each showing the bean's key next to a
 * delete area. Neither a delete tap nor a row tap changes the list here. Each only passes the row
 * position to the callback registered through deleteHistory or onItemClick, so the caller owns the
 * data and decides what happens. Rows are recycled through a CacheHolder kept as the view's tag.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.model.ACacheBean;

import java.util.List;

public class ACachAdapter extends BaseAdapter {
    private Context context;
    private List<ACacheBean> datas;
    DeleteListener deleteListener;

    public ACachAdapter(Context context, List<ACacheBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Caps the rows at five, so only indexes 0 to 4 ever reach getView. With 8 entries this
        // returns 5; with 3 entries it returns 3.
        return datas.size() <= 5 ? datas.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be called before any delete area is tapped, because the click handler invokes this
     * callback directly.
     */
    public void deleteHistory(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteListener {
        void deletemsg(int position);
    }

    /**
     * Must be called before any row is tapped, because the row's click handler invokes this
     * callback directly.
     */
    public void onItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    onItemClick onItemClick;

    public interface onItemClick {
        void onItemLCickListener(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CacheHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            holder = new CacheHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cacheview, null);
            holder.searchMsg = (TextView) convertView.findViewById(R.id.searchMsg);
            holder.deleteImg = (RelativeLayout) convertView.findViewById(R.id.deleteMsg);
            convertView.setTag(holder);
        } else {
            holder = (CacheHolder) convertView.getTag();
        }
        ACacheBean cacheBean = datas.get(position);
        holder.searchMsg.setText(cacheBean.getKey());
        //删除占位图
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.deletemsg(position);
            }
        });
        //item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemLCickListener(position);
            }
        });
        return convertView;
    }

    class CacheHolder {
        RelativeLayout deleteImg;
        TextView searchMsg;
    }
}
