/*
 * A banner container that shows ads from one of two networks: Adam when DeviceUtils reports a
 * Korean device, AdMob otherwise. AdMob also takes over when an Adam load fails. Nothing loads
 * until setAdKey supplies the keys, either through the three-argument constructor or a later call.
 * showAdam and showAdmob switch visibility so that one network's view is shown and the other is
 * hidden. The view also listens to AdMob, so it can switch to AdMob once an ad arrives while Adam
 * has none.
 */
package com.dalravan.library.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.library.common.util.DeviceUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class MergeAdView extends LinearLayout implements AdListener {

    private static final String TAG = MergeAdView.class.getSimpleName();
    private final Activity mContext;

    private AdView mAdamView;
    private com.google.ads.AdView mAdmobView;

    private String mAdamKey;
    private String mAdmobKey;

    public MergeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires an Activity context, and any other Context throws ClassCastException;
        // the AdMob view is later built with this Activity.
        mContext = (Activity) context;
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
    
    public MergeAdView(Context context) {
        super(context);
        mContext = (Activity) context;
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public MergeAdView(Activity context, String adamkey, String admobkey) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setAdKey(adamkey, admobkey);
    }

    /**
     * Both keys are stored before initAd runs, because the start methods read them.
     */
    public void setAdKey(String adamkey, String admobkey) {
        this.mAdamKey = adamkey;
        this.mAdmobKey = admobkey;
        initAd();
    }

    private void initAd() {
        if (DeviceUtils.isKorean(getContext())) {
            startAdam();
        } else {
            startAdmob();
        }
    }

    private void startAdam() {
        // The null check on the view means repeated setAdKey calls reuse the existing Adam view
        // instead of adding another. A null Adam key skips Adam entirely, and then AdMob is not
        // started here either.
        if (mAdamKey != null && mAdamView == null) {
            mAdamView = new AdView(getContext());
            mAdamView.setClientId(mAdamKey); // set adam key
            mAdamView.setAnimationType(AdView.AnimationType.NONE);

            mAdamView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
                @Override
                public void OnAdLoaded() {
                    DebugUtils.d(TAG, "Recive Adam");
                    showAdam();
                }
            });
            mAdamView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
                @Override
                public void OnAdFailed(AdError error, String msg) {
                    // A failed load falls back to AdMob; startAdmob's own null check stops a
                    // second failure from adding another AdMob view.
                    startAdmob();
                }
            });

            addView(mAdamView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Adam is shown at once, before any ad arrives, and AdMob is hidden if it already
            // exists.
            showAdam();
        }
    }

    private void showAdam() {
        if (mAdamView != null) {
            mAdamView.setVisibility(View.VISIBLE);
        }

        if (mAdmobView != null) {
            mAdmobView.setVisibility(View.GONE);
        }
    }

    private void startAdmob() {
        DebugUtils.d(TAG, "Start AdMob");
        if (mAdmobView == null) {
            mAdmobView = new com.google.ads.AdView(mContext, AdSize.BANNER, mAdmobKey);
            mAdmobView.setGravity(Gravity.BOTTOM);
            addView(mAdmobView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is made visible and the listener attached before loadAd, so this request's
            // result reaches onReceiveAd.
            showAdmob();
            mAdmobView.setAdListener(this);
            mAdmobView.loadAd(new AdRequest());
        }
    }

    private void showAdmob() {
        if (mAdmobView != null) {
            mAdmobView.setVisibility(View.VISIBLE);
        }
        if (mAdamView != null) {
            mAdamView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases whichever ad views were created; they stay attached to this layout.
     */
    public void destroy() {
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        if (mAdamView != null) {
            mAdamView.destroy();
        }
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        DebugUtils.d(TAG, "Filed Admob : " + error.toString());
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Switches to AdMob only when Adam is absent or holds no ad, so a loaded Adam banner keeps
        // priority.
        if ((mAdamView != null && !mAdamView.hasAd()) || mAdamView == null) {
            showAdmob();
        }
    }
}
