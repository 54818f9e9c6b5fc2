// Stand-in for the ad service: what an interstitial load answers, a failure (a) or the loaded ad (b).
package q4;

import com.google.android.gms.ads.e_2;

public abstract class b_2 {
    public abstract void a(e_2 loadAdError);

    public abstract void b(a_2 interstitialAd);
}
