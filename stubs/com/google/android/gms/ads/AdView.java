// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /**
     * Stays true once loadAd has run, unlike the SDK's in-flight check.
     */
    public boolean isLoading() {
        return request != null;
    }
}
