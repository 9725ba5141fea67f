// Stand-in for Google Mobile Ads' banner: it serves no ad, logs each request (tag AdView) and tells
// the listener that none loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers at once, unlike the real banner, which loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd: no ad served");
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
