/*
 * Sends an ACTION_VIEW intent for a market: search URI, which a store app must resolve.
 * startActivity throws ActivityNotFoundException when no app handles it.
 */
package com.dalravan.library.common.util.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    private static final String MY_APP_LIST_URI = "market://search?q=pub:dalravan";

    /**
     * Opens the store's list of the maker's apps.
     */
    public static void goMyAppListAtGooglePlay(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MY_APP_LIST_URI)));
    }

}
