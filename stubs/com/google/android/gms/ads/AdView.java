/*
 * Stand-in for the ad SDK's banner view (not the real SDK, which is not rebuilt here): a plain
 * view that the layouts hold as adView. loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
