/*
 * A ViewPager that drops its own saved state, so the current page and adapter state are not
 * restored after recreation.
 */
package com.dalravan.library.common.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoRestoreViewPager extends ViewPager {

    public NoRestoreViewPager(Context context) {
        super(context);
    }

    public NoRestoreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss;
        // When the pager produced its SavedState, only the wrapped parent state inside it is
        // returned. Any other state passes through unchanged.
        if (superState instanceof SavedState) {
            ss = (SavedState) superState;
        } else {
            return superState;
        }
        return ss.getSuperState();
    }
}
