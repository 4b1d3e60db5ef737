/*
 * Wraps another RecyclerView adapter and places a list of header views in front of its items.
 * Positions below headers.size() are headers; every other position maps to the inner adapter by
 * subtracting that count, and change notices from the inner adapter are passed on shifted by the
 * same amount. Headers get view types counting up from Integer.MIN_VALUE, and onCreateViewHolder
 * turns those types back into the matching header view.
 */
package com.yd.wayward.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的适配器加头部
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i uses type MIN_VALUE + i, so the inner adapter's view types have to stay outside the
     * range from MIN_VALUE up to MIN_VALUE plus the header count.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private final T adapter;
    private final List<View> headers = new ArrayList<>();

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        // Without this observer, changes in the inner adapter would never reach the wrapper's own
        // observers, and the list would not refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, with 2 headers an inner change at position 0 is reported at wrapper
                // position 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A full refresh is needed because every item position moves down by one.
        notifyDataSetChanged();
    }

    //头部占满一行
    public void adjustSpanSize(RecyclerView recyclerView) {
        // This does nothing unless a GridLayoutManager has already been set on the RecyclerView.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns, each header spans all 3 and each item spans 1.
                    return position < headers.size() ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // For example, type MIN_VALUE + 1 maps back to headers.get(1).
            View header = headers.get(viewType - TYPE_HEADER);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass is used because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are their own finished views, so nothing is bound for them.
        if (position >= headers.size()) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }
}
