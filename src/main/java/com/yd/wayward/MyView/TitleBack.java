/*
 * A title bar that inflates its own layout, sends back-button clicks to the hosting activity's
 * back handling, and passes menu-button clicks to an optional listener. Every constructor runs the
 * same inflate-then-wire sequence, so the child views exist before any click listener or setter
 * uses them.
 */
package com.yd.wayward.MyView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.wayward.R;

public class TitleBack extends LinearLayout{
	private ImageButton back;
	private TextView tv_title;
	private View view;
	private ImageButton popmenu;
	private popmenuListener listener;
	private LayoutInflater inflater;
	public TitleBack(Context context) {
		super(context);
		inflater=LayoutInflater.from(context);
		initView(inflater);
		initEvcent();
	}
	public TitleBack(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater=LayoutInflater.from(context);
		initView(inflater);
		initEvcent();
	}
	public TitleBack(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater=LayoutInflater.from(context);
		initView(inflater);
		initEvcent();
	}
	
	private void initView(LayoutInflater inflater) {
		// Passing this as the root attaches the inflated layout directly under this LinearLayout,
		// so the lookups below find the buttons among its own children.
		view=inflater.inflate(R.layout.title_back, this);
		back=(ImageButton) view.findViewById(R.id.back);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		popmenu=(ImageButton) view.findViewById(R.id.title_popmenu);
		
	}

	private void initEvcent() {
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The bar must be created with an Activity context, or this cast throws when back
				// is tapped.
				Activity aty=(Activity) getContext();
				aty.onBackPressed();
			}
		});
		
		popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Menu clicks before a listener is registered do nothing.
				if(listener!=null){
					listener.popmenushow();
				}
			}
		});
	}

	public void setTitle(String str){
		tv_title.setText(str);
	}
	
	public void setPopmenuModeVisilly(){
		// Visibility is only set when it differs, so repeated calls leave the view as it is.
		if(popmenu.getVisibility()!=View.VISIBLE){
			popmenu.setVisibility(View.VISIBLE);
		}
	}
	public void setPopmenuModeGone(){
		if(popmenu.getVisibility()!=View.GONE){
			popmenu.setVisibility(View.GONE);
		}
	}

	public void setOnPopMenuClicklistener(popmenuListener listener){
		this.listener=listener;
	}
	
	/**
	 * This sets the background of the menu button, not the back button.
	 */
	public void setBackgrooudImage(int source){
		popmenu.setBackgroundResource(source);
	}
	
	public interface popmenuListener{
		void popmenushow();
	}
	
}
