/*
 * Shows a post's comment preview as single-line rows of "name：content". At most the first five
 * comments are listed, and the name and text get different text appearances.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.model.FunnyListBean;

import java.util.List;

public class FunnyExpanComAdapter extends BaseAdapter {


    private Context context;
    private List<FunnyListBean.FunnyDataBean.CommentsBean> datas;
    public FunnyExpanComAdapter(Context context,List<FunnyListBean.FunnyDataBean.CommentsBean> datas){
        this.context=context;
        this.datas=datas;
    }

    @Override
    public int getCount() {
        // Caps the row count at five, so a post with 8 comments shows rows 0 to 4 and one with 3
        // shows all 3.
        return datas.size()<=5?datas.size():5;
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FunnyCommentHolder holder;
        if(view==null){
            holder=new FunnyCommentHolder();
            view= LayoutInflater.from(context).inflate(R.layout.funnycommentitem,null);
            holder.textView= (TextView) view.findViewById(R.id.tvCommentContent);
            view.setTag(holder);

        }else{
            holder = (FunnyCommentHolder) view.getTag();
        }
        FunnyListBean.FunnyDataBean.CommentsBean commentsBean = datas.get(i);
        String NickName=commentsBean.getNickName();
        String Content=commentsBean.getContent();
        // The separator is a full-width colon. For "Tom" and "hi" the text is "Tom：hi". The name
        // style covers 0 to 4, which is the name plus the colon, and the content style covers 4 to
        // 6.
        String textString=NickName+"："+Content;
        SpannableString styledText = new SpannableString(textString);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.commentName), 0, NickName.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.commentContent), NickName.length()+1, textString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(styledText);

        return view;
    }
    class FunnyCommentHolder{
        TextView textView;



    }
}
