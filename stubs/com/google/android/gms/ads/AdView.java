// Stand-in for the ad service: a banner ad view that, once loadAd(request) is called, shows as a plain strip
// of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here, unlike the real AdView, which loads ads for this unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Shows at once with no network load or listener calls, unlike the real view.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (loaded && adSize != null)
            setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
        else
            setMeasuredDimension(0, 0);
    }
}
