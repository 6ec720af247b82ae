/*
 * Builds a dropdown popup with one button per entry of a string-array resource and reports taps by
 * array index. The constructor sets up a focusable window that closes on outside touches and
 * builds a vertical list of buttons; show drops it below the anchor view. Each button carries its
 * index as a tag. onClick reads that tag back, passes it to the listener and dismisses the popup.
 */
package com.dalravan.library.common.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalravan.library.common.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {
	
	private View mAnchor;
	private ViewGroup mContentView;
	private OnMenuClickListener mListener;

	public PopupMenu(Context context, View anchor, int menu) {
		this(context, anchor, menu, R.layout.menu_layout);
	}
	
	public PopupMenu(Context context, View anchor, int menu, int layout) {
		super(context);
		mAnchor = anchor;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);		
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches reach this interceptor because setOutsideTouchable is on;
				// consuming the event closes the menu.
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}			
		});
		if(mContentView == null) mContentView = createMenuView(context, menu, layout);
        setContentView(mContentView);
	}
	
	private ViewGroup createMenuView(Context context, int menu, int layout) {
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		String[] menus = context.getResources().getStringArray(menu);
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < menus.length; i++) {
			// The item layout must contain a Button with id menu_item, and that Button, not the
			// inflated root, is what goes into the list.
			View view = inflater.inflate(layout, null);
			Button tv = (Button)(view.findViewById(R.id.menu_item));
			tv.setText(menus[i]);
			// Child order matches array order, so this index is also the position used by hideMenu
			// and reported by onClick.
			tv.setTag(i);
			tv.setOnClickListener(this);			
			contentView.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return contentView;
	}

	public void show() {
		showAsDropDown(mAnchor, 0,0);
	}
	
	public void hideMenu(int position) {
		// A position past the last item gives null from getChildAt and is ignored. GONE removes
		// the item from the list's height.
		View view = mContentView.getChildAt(position);
		if(view != null) view.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The unboxing cast depends on the Integer tag set in createMenuView.
		int position = (Integer)(v.getTag());
		
		if(mListener != null) mListener.onMenuClick(position);
		
		dismiss();
	}
	
	public void setOnMenuClickListener(OnMenuClickListener l) {
		mListener = l;
	}
	
	public static interface OnMenuClickListener {
		public void onMenuClick(int position);
	}

}
