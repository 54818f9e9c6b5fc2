// Stand-in for the ad service: a banner ad size, in dp.
package h4;

import android.content.Context;

public class e_2 {
    final int width, height;

    e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The banner size for a width in dp: that width, and a banner's height of 50 dp. */
    public static e_2 a(Context context, int width) {
        return new e_2(width, 50);
    }
}
