/*
 * Turns a RelativeLayout into a loading container: it lays a centered ProgressBar over the
 * children declared in XML and switches it with the LoadingLayout calls. init reads the size and
 * floating attributes. onFinishInflate records the XML children as the content list and then
 * appends the hidden spinner, so start and stop work on views captured at inflation. When floating
 * is off, start hides the content while the spinner shows and stop brings it back. When floating
 * is on, only the spinner is toggled.
 */
package com.dalravan.library.common.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalravan.library.common.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingFrameLayout extends RelativeLayout implements LoadingLayout {
	/**
	 * Holds only the children present when inflation finished; the spinner is added after this
	 * list is built, so start and stop never hide it.
	 */
	List<View> mContentViews;
	View mLoadingView;
	int progressBarStyle = 2;
	boolean floating = true;
	public LoadingFrameLayout(Context context) {
		super(context);
	}
	
	public LoadingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public LoadingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		if(attrs != null) {
			TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
			// The XML value 1 maps to small, 3 to large, and anything else to normal inverse style.
			int style = arr.getInt(R.styleable.LoadingLayout_size, progressBarStyle);
			// Defaults to true, which keeps the content visible under the spinner unless the XML
			// sets floating to false.
			floating = arr.getBoolean(R.styleable.LoadingLayout_floating, floating);
			if(style == 1) {																
				progressBarStyle = android.R.attr.progressBarStyleSmallInverse;			
			} else if(style == 3) {
				progressBarStyle = android.R.attr.progressBarStyleLargeInverse;			
			} else {
				progressBarStyle = android.R.attr.progressBarStyleInverse;			
			}
		}
	}
	
	/**
	 * Takes effect only if called before onFinishInflate builds the spinner, because the value is
	 * read just once there.
	 */
	public void setProgressBarStyle(int style) {
		progressBarStyle = style;
	}
	
	public void setFloating(boolean floating) {
		this.floating = floating;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The null checks mean a second call collects no children and adds no second spinner.
		if(mContentViews == null) {
			mContentViews = new ArrayList<View>();
			for (int i = 0; i < getChildCount(); i++) {
				mContentViews.add(getChildAt(i));
			}
		}
		if(mLoadingView == null) {			
			// The third argument is a theme attribute id, so a value passed to setProgressBarStyle
			// must be one too, such as android.R.attr.progressBarStyleInverse.
			mLoadingView =  new ProgressBar(getContext(), null, progressBarStyle);
			LayoutParams progressLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progressLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLoadingView.setVisibility(View.GONE);
			addView(mLoadingView, progressLayout);
		}
	}
	
	@Override
	public void start() {
		if(!floating) {
			for (View view : mContentViews) {
				// INVISIBLE rather than GONE keeps the content's space, so the layout keeps its
				// size while the spinner shows.
				view.setVisibility(View.INVISIBLE);
			}
		}
		if(mLoadingView != null) mLoadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void stop() {
		if(!floating) {
			for (View view : mContentViews) {
				view.setVisibility(View.VISIBLE);
			}
		}
		if(mLoadingView != null) mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public void error(String msg) {
		// Shows the message only; the spinner stays visible until the caller also calls stop.
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	
}
