/*
 * Helpers that the Robolectric tests share. start builds the activity through its whole lifecycle.
 * tap clicks a view by id. idle runs the work queued on the main looper, so posted callbacks and
 * fragment transactions land before any assertion runs. sent unwraps the intent handed to a
 * chooser. decode reads a QR code back out of a bitmap.
 */
package com.galvorio.fastqrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;

/** Drives the app as a user does: started from its launcher activity, then taps. */
class App {
    static FastQRActivity start() {
        // setup() runs create, start and resume, and the idle that follows lets listener calls
        // posted during setup, such as ad load results, arrive.
        FastQRActivity activity = Robolectric.buildActivity(FastQRActivity.class).setup().get();
        idle();
        return activity;
    }

    static void tap(FastQRActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ACTION_SEND intent that the last tap handed to a chooser. */
    static Intent sent(FastQRActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource takes ARGB pixels in row order with the bitmap width as stride, which
        // is the layout getPixels fills above.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
