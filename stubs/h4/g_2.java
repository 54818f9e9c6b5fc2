// Stand-in for the ad service: a banner ad view that, once b(request) is called, shows as a plain strip
// of its ad size.
package h4;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class g_2 extends View {
    private e_2 adSize;
    private boolean loaded;

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void b(d_2 request) {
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
