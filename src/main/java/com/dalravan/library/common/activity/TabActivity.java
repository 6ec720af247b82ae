package com.dalravan.library.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Tabs on a TabHost (android:id/tabhost) whose fragments are shown in a content container through
 * replaceFragment. Each tab's fragment is created once, when its tab is first selected.
 */
public class TabActivity extends BaseTracFragmentActivity implements TabHost.OnTabChangeListener,
		TabHost.TabContentFactory {

	private static final String STATE_CURRENT_TAB = "currentTab";

	TabHost mTabHost;
	int mContentId;
	HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();

	/**
	 * The tab fragments are not restored from savedInstanceState: the tabs create them anew and
	 * restoreCurrentTab selects the saved tab.
	 */
	protected void onCreate(int layoutResId, int contentId, Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(layoutResId);
		mContentId = contentId;
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(this);
	}

	protected void addTab(String tag, View indicator, Class<?> fragmentClass, Bundle args) {
		mTabs.put(tag, new TabInfo(fragmentClass, args));
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(this));
	}

	/**
	 * Selects the tab saved in savedInstanceState, or the first tab.
	 */
	protected void restoreCurrentTab(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString(STATE_CURRENT_TAB));
		} else {
			mTabHost.setCurrentTab(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CURRENT_TAB, mTabHost.getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tag) {
		TabInfo info = mTabs.get(tag);
		if (info.fragment == null) {
			info.fragment = Fragment.instantiate(this, info.fragmentClass.getName(), info.args);
		}
		replaceFragment(mContentId, info.fragment);
	}

	/**
	 * The tab host's own content is an empty view: the fragments live in the content container.
	 */
	@Override
	public View createTabContent(String tag) {
		return new View(this);
	}

	static class TabInfo {
		final Class<?> fragmentClass;
		final Bundle args;
		Fragment fragment;

		TabInfo(Class<?> fragmentClass, Bundle args) {
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}
}
