// Stand-in for the Adam SDK's AdView: serves no ad and never calls its listeners.
package net.daum.adam.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

/**
 * Unlike the SDK, loads no ad: listeners never fire and hasAd always gives false.
 */
public class AdView extends FrameLayout {
    public enum AnimationType {
        NONE
    }

    public interface OnAdLoadedListener {
        void OnAdLoaded();
    }

    public interface OnAdFailedListener {
        void OnAdFailed(AdError error, String message);
    }

    public AdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
    }

    public boolean hasAd() {
        return false;
    }

    public void destroy() {
    }
}
