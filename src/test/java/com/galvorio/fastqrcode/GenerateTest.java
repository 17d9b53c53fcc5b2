/*
 * Tests the generate flow from start to end. Each test goes to the start screen, then the menu,
 * then the generate screen, types text and taps encode. It then checks one of three things: the
 * display screen's text and code, the toast shown for input that cannot be encoded, or the files
 * and intents that save and share produce. Codes are checked by decoding them back to text rather
 * than by comparing pixels.
 */
package com.galvorio.fastqrcode;

import static com.galvorio.fastqrcode.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.fastqrcode.fragments.encodefrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    /**
     * The emulated external storage root, under which the save and share tests create a Download
     * folder before generating.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    /**
     * Each tap idles the looper, so the new fragment is in place before the next findViewById
     * looks for its views.
     */
    private FastQRActivity generate(String text) {
        FastQRActivity activity = start();
        tap(activity, R.id.start);
        tap(activity, R.id.genbtn);
        ((EditText) activity.findViewById(R.id.encodeet)).setText(text);
        tap(activity, R.id.encodeBtn);
        return activity;
    }

    @Test
    public void typedTextBecomesACodeOfThreeQuartersOfTheScreen() throws Exception {
        // The second string has characters outside ISO-8859-1, so it takes QRCodeEncoder's UTF-8
        // branch; both strings must decode back unchanged.
        for (String text : new String[]{"hello world", "Grüße, 二维码 ✓"}) {
            FastQRActivity activity = generate(text);
            assertEquals(text, ((TextView) activity.findViewById(R.id.encodetv)).getText().toString());
            Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.encodeiv)).getDrawable()).getBitmap();
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            // The side is three quarters of the shorter display dimension, in integer math; for
            // example, a 320 by 470 display gives 320 * 3 / 4 = 240 pixels.
            assertEquals(Math.min(size.x, size.y) * 3 / 4, code.getWidth());
            assertEquals(code.getWidth(), code.getHeight());
            assertEquals(text, decode(code));

            // Going back from the display screen must return to the encode screen with its field
            // cleared.
            activity.onBackPressed();
            idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof encodefrag);
            assertEquals("", ((EditText) activity.findViewById(R.id.encodeet)).getText().toString());
        }
    }

    @Test
    public void emptyOrTooLongTextShowsAToastAndStays() {
        // The second case is 3000 'a' characters, made by replacing the NULs of a fresh char
        // array; that is more than the 2953 bytes a QR code can hold, so encoding fails.
        String[][] cases = {{"", "Please enter information to encode.."},
                {new String(new char[3000]).replace('\0', 'a'), "Could not encode this information.."}};
        for (String[] c : cases) {
            FastQRActivity activity = generate(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof encodefrag);
        }
    }

    @Test
    public void saveWritesBothFilesAndScansThem() throws Exception {
        new File(storage, "Download").mkdirs();
        FastQRActivity activity = generate("saved text");
        tap(activity, R.id.save);
        File[] saved = new File(storage, "WgaQRCodes").listFiles();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore, hh:mm:ss, a space, then a run of non-space
        // characters ending in .png; exactly one file is expected in the folder.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d\\d:\\d\\d:\\d\\d \\S+\\.png"));
        assertEquals("File saved at " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals("saved text", decode(BitmapFactory.decodeFile(saved[0].getPath())));
        // Besides the timestamped file, save writes a copy of the code under a fixed name in
        // Download.
        assertEquals("saved text", decode(BitmapFactory.decodeFile(storage + "/Download/wga_QRcode.png")));
    }

    @Test
    public void shareSendsTheCodeFileThroughAChooser() throws Exception {
        new File(storage, "Download").mkdirs();
        FastQRActivity activity = generate("shared text");
        tap(activity, R.id.share);
        Intent send = sent(activity);
        // A content URI with the read-grant flag lets the receiving app open the file; the test
        // reads it back through the content resolver.
        assertEquals("*/*", send.getType());
        assertEquals("SHARING shared text QR Code", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Via https://play.google.com/store/apps/details?id=com.galvorio.fastqrcode",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("shared text", decode(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream))));
    }
}
