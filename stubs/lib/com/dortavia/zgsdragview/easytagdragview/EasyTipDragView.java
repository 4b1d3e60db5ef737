// Stand-in for EasyTagDragView's EasyTipDragView (the app author's fork of
// wenhuaijun/EasyTagDragView, a library module not in the first commit; only its
// listener.OnDragDropListener is in the first commit, and it joins the grid to this view here).
// Two grids of tiles: the followed tags ("drag" tiles) and the tags that can be added. The first
// tilesStartLimit drag tiles are fixed. Outside edit mode a tap on a drag tile selects it and a
// long press starts edit mode; a tap on an add tile moves it to the end of the drag tiles. In edit
// mode a drag tile can be dragged onto another place, and a tap on it (or dragging it out of the
// grid) moves it back to the add tiles. Changes are handed to the OnDataChangeResultCallback when
// edit mode ends ("完成" or back key) or when the view is left by the back key.
package com.dortavia.zgsdragview.easytagdragview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortavia.zgsdragview.easytagdragview.bean.Tip;
import com.dortavia.zgsdragview.easytagdragview.listener.OnDragDropListener;
import com.dortavia.zgsdragview.easytagdragview.widget.DragDropGirdView;
import com.dortavia.zgsdragview.easytagdragview.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

public class EasyTipDragView extends FrameLayout implements OnDragDropListener {
    private ArrayList<Tip> dragTips = new ArrayList<>();
    private ArrayList<Tip> addTips = new ArrayList<>();
    private int tilesStartLimit;
    private boolean isEditing;
    private boolean isDataChanged;
    private int dragFrom = -1;
    private DragDropGirdView dragGrid;
    private DragDropGirdView addGrid;
    private TipAdapter dragAdapter;
    private TipAdapter addAdapter;
    private TextView editButton;
    private TipItemView.OnSelectedListener selectedListener;
    private OnDataChangeResultCallback dataResultCallback;
    private OnDeleteOnClick onDeleteOnClick;

    public EasyTipDragView(Context context) {
        this(context, null);
    }

    public EasyTipDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("我的频道");
        title.setTextColor(Color.BLACK);
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editButton = new TextView(context);
        editButton.setText("编辑");
        editButton.setTextColor(Color.RED);
        editButton.setPadding(pad, pad / 2, pad, pad / 2);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    stopEdit();
                } else {
                    startEdit();
                }
            }
        });
        head.addView(editButton);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setPadding(pad, 0, 0, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteOnClick != null) {
                    onDeleteOnClick.OnDeleteOnClick();
                }
            }
        });
        head.addView(close);
        content.addView(head);

        dragAdapter = new TipAdapter(dragTips, true);
        dragGrid = newGrid(context, dragAdapter);
        dragGrid.setOnDragDropListener(this);
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onTileSelected(dragTips.get(position), position, view);
                }
            }
        });
        dragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startEdit();
                return true;
            }
        });
        content.addView(dragGrid);

        TextView addTitle = new TextView(context);
        addTitle.setText("点击添加更多频道");
        addTitle.setTextColor(Color.BLACK);
        addTitle.setPadding(0, pad, 0, pad / 2);
        content.addView(addTitle);

        addAdapter = new TipAdapter(addTips, false);
        addGrid = newGrid(context, addAdapter);
        addGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dragTips.add(addTips.remove(position));
                dataChanged();
            }
        });
        content.addView(addGrid);
    }

    private static DragDropGirdView newGrid(Context context, BaseAdapter adapter) {
        DragDropGirdView grid = new DragDropGirdView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        return grid;
    }

    /** The first limit drag tiles can be neither moved nor removed. */
    public void setTilesStartLimit(int limit) {
        tilesStartLimit = limit;
        dragAdapter.notifyDataSetChanged();
    }

    public void setAddData(List<Tip> tips) {
        addTips.clear();
        addTips.addAll(tips);
        addAdapter.notifyDataSetChanged();
    }

    public void setDragData(List<Tip> tips) {
        dragTips.clear();
        dragTips.addAll(tips);
        dragAdapter.notifyDataSetChanged();
    }

    public void setSelectedListener(TipItemView.OnSelectedListener listener) {
        selectedListener = listener;
    }

    public void setDataResultCallback(OnDataChangeResultCallback callback) {
        dataResultCallback = callback;
    }

    public void setOnDeleteOnClick(OnDeleteOnClick onDeleteOnClick) {
        this.onDeleteOnClick = onDeleteOnClick;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * For the activity's back key: ends edit mode and answers true (the key is used up), or, outside
     * edit mode, hands on the changes and answers false.
     */
    public boolean onKeyBackDown() {
        if (isEditing) {
            stopEdit();
            return true;
        }
        sendResult();
        return false;
    }

    private void startEdit() {
        isEditing = true;
        editButton.setText("完成");
        dragGrid.setDragEnabled(true);
        dragAdapter.notifyDataSetChanged();
    }

    private void stopEdit() {
        isEditing = false;
        editButton.setText("编辑");
        dragGrid.setDragEnabled(false);
        dragAdapter.notifyDataSetChanged();
        sendResult();
    }

    private void sendResult() {
        if (isDataChanged && dataResultCallback != null) {
            isDataChanged = false;
            dataResultCallback.onDataChangeResult(new ArrayList<>(dragTips));
        }
    }

    private void dataChanged() {
        isDataChanged = true;
        dragAdapter.notifyDataSetChanged();
        addAdapter.notifyDataSetChanged();
    }

    private void removeTile(int position) {
        addTips.add(0, dragTips.remove(position));
        dataChanged();
    }

    @Override
    public void onDragStarted(int fromPosition, int toPosition, View itemView) {
        dragFrom = fromPosition >= tilesStartLimit ? fromPosition : -1;
    }

    @Override
    public void onDragHovered(int fromPosition, int toPosition, View itemView) {
    }

    @Override
    public void onDragFinished(int fromPosition, int toPosition) {
        if (dragFrom < 0) {
            return;
        }
        dragFrom = -1;
        if (toPosition == fromPosition) {
            removeTile(fromPosition);
            return;
        }
        int to = Math.min(Math.max(toPosition, tilesStartLimit), dragTips.size() - 1);
        dragTips.add(to, dragTips.remove(fromPosition));
        dataChanged();
    }

    @Override
    public void onDroppedOnRemove() {
        if (dragFrom >= 0) {
            int from = dragFrom;
            dragFrom = -1;
            removeTile(from);
        }
    }

    private class TipAdapter extends BaseAdapter {
        private List<Tip> tips;
        private boolean drag;

        TipAdapter(List<Tip> tips, boolean drag) {
            this.tips = tips;
            this.drag = drag;
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public Object getItem(int position) {
            return tips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TipItemView view = convertView != null ? (TipItemView) convertView : new TipItemView(parent.getContext());
            boolean fixed = drag && position < tilesStartLimit;
            view.setTip(tips.get(position), fixed, drag && isEditing && !fixed);
            return view;
        }
    }

    public interface OnDataChangeResultCallback {
        void onDataChangeResult(ArrayList<Tip> tips);
    }

    public interface OnDeleteOnClick {
        void OnDeleteOnClick();
    }
}
