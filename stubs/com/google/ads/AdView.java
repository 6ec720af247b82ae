// Stand-in for the AdMob SDK's AdView: serves no ad; every load reports NO_FILL at once.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private AdListener mListener;

    public AdView(Activity activity, AdSize size, String unitId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public void destroy() {
    }
}
