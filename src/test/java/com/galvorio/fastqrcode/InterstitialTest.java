/*
 * Checks how menu taps gate the interstitial on an "interval" timestamp kept in the "wgaqrcode"
 * preferences. A tap shows the ad only when the stored time is at least a minute old, and it then
 * stamps the current time. The activity's ad in utils.adi is wrapped in a subclass that counts
 * shows and loads and delegates each call, so the activity's listener still fires.
 */
package com.galvorio.fastqrcode;

import static com.galvorio.fastqrcode.App.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvorio.fastqrcode.utils.utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Counters incremented by the anonymous subclass below.
     */
    private int shows, loads;

    @Test
    public void menuTapsShowTheLoadedAdAtMostOnceAMinute() {
        FastQRActivity activity = start();
        SharedPreferences prefs = activity.getSharedPreferences("wgaqrcode", Context.MODE_PRIVATE);
        // Counts the shows and loads of the ad that the activity set up and listens to.
        final InterstitialAd ad = utils.adi;
        utils.adi = new InterstitialAd(activity) {
            @Override
            public void show() {
                shows++;
                ad.show();
            }

            @Override
            public void loadAd(AdRequest request) {
                loads++;
                ad.loadAd(request);
            }

            @Override
            public boolean isLoaded() {
                return ad.isLoaded();
            }
        };
        assertTrue(utils.isInterstitialAdLoaded);
        tap(activity, R.id.start);

        long before = System.currentTimeMillis();
        tap(activity, R.id.genbtn);
        // With no earlier stamp, the tap records the current time and shows nothing.
        long first = prefs.getLong("interval", 0);
        assertTrue(first >= before);
        assertEquals(0, shows);

        activity.onBackPressed();
        idle();
        tap(activity, R.id.scanbtn);
        // A scan tap within the minute neither shows the ad nor moves the stamp.
        assertEquals(first, prefs.getLong("interval", 0));
        assertEquals(0, shows);

        activity.onBackPressed();
        idle();
        // Backdating the stamp by exactly 60,000 ms makes the next tap count as a minute later.
        prefs.edit().putLong("interval", first - 60 * 1000).commit();
        tap(activity, R.id.genbtn);
        assertEquals(1, shows);
        assertTrue(prefs.getLong("interval", 0) >= first);
        // Closing the ad clears the flag and loads a fresh one, which marks it loaded again.
        assertEquals(1, loads);
        assertTrue(utils.isInterstitialAdLoaded);
    }
}
