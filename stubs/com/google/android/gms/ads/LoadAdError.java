// Stand-in for the ad service: the error a failed ad load reports.
package com.google.android.gms.ads;

/**
 * Carries no code or message here, unlike the real LoadAdError.
 */
public class LoadAdError {
}
