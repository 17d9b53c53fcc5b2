/*
 * Tests the start screen buttons. start opens the generate/scan menu, and back returns to the
 * start screen. rate and more open store intents, and when no activity can handle them they do
 * nothing. share app sends the store link through a chooser.
 */
package com.galvorio.fastqrcode;

import static com.galvorio.fastqrcode.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.galvorio.fastqrcode.fragments.genscanfrag;
import com.galvorio.fastqrcode.fragments.startfrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void startOpensTheMenuAndBackReturns() {
        FastQRActivity activity = start();
        tap(activity, R.id.start);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof genscanfrag);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof startfrag);
    }

    @Test
    public void rateAndMoreOpenTheStore() {
        FastQRActivity activity = start();
        tap(activity, R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.galvorio.fastqrcode"), rate.getData());
        // The rate intent must carry FLAG_ACTIVITY_NEW_TASK; the flags of the more intent are not
        // checked.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tap(activity, R.id.more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("market://search?q=pub:SampleAppsStudio"), more.getData());
    }

    @Test
    public void withoutAStoreRateAndMoreDoNothing() {
        FastQRActivity activity = start();
        // Clears any activities started during setup, so the null check below sees only these two
        // taps.
        shadowOf(activity).clearNextStartedActivities();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, as on a device without a store; the taps must absorb this without
        // starting anything or finishing the activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, R.id.rate);
        tap(activity, R.id.more);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareAppSendsTheStoreLinkThroughAChooser() {
        FastQRActivity activity = start();
        tap(activity, R.id.shareapp);
        Intent send = sent(activity);
        // This plain-text share carries the store link and no file, unlike the code share.
        assertEquals("text/plain", send.getType());
        assertEquals("SHARING FastQRCode Application", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.galvorio.fastqrcode",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
