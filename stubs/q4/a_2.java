// Stand-in for the ad service: an interstitial ad; a(...) loads one and d(activity) marks it shown.
package q4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h4.d_2;

public class a_2 {
    public boolean shown;

    /** Answers later on the main thread through callback.b with a loaded interstitial. */
    public static void a(Context context, String adUnitId, d_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    public void d(Activity activity) {
        shown = true;
    }
}
