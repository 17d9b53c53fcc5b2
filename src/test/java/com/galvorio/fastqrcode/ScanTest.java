/*
 * Tests the scan flow against a Robolectric camera. Setup registers a back camera, starts the app,
 * opens the scanner and waits until it holds a camera. The tests then feed NV21 preview frames
 * they build themselves straight into onPreviewFrame. A frame with a code must raise a result
 * dialog, return to the menu and release the camera, and the dialog's positive button copies the
 * text. A blank frame must leave the scanner open.
 */
package com.galvorio.fastqrcode;

import static com.galvorio.fastqrcode.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.galvorio.fastqrcode.fragments.decoder;
import com.galvorio.fastqrcode.fragments.genscanfrag;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private FastQRActivity activity;
    private ZXingScannerView scanner;
    private Camera camera;

    /** A back camera as a phone has one; the app is started and its scanner opened. */
    @Before
    public void openScanner() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // A back camera at a 90-degree sensor orientation is the case frame() builds its frames
        // for.
        ShadowCamera.addCameraInfo(0, info);
        activity = start();
        tap(activity, R.id.start);
        tap(activity, R.id.scanbtn);
        // The fragment on top of the main frame is the scanner, and its view is the
        // ZXingScannerView.
        scanner = (ZXingScannerView) activity.getSupportFragmentManager().findFragmentById(R.id.mainfl).getView();
        // The scanner opens the camera on its own thread and hands it to the main looper.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so the camera posted from the scanner's thread can be set; if it never arrives,
        // reading mCamera below fails.
        for (int i = 0; i < 500 && wrapper.get(scanner) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        camera = ((CameraWrapper) wrapper.get(scanner)).mCamera;
    }

    /** An NV21 preview frame; in portrait the scanner turns it a quarter and reads the framing rectangle. */
    private byte[] frame(String text) throws Exception {
        // The preview size is landscape, w wide and h tall, as the camera delivers it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // turned holds the portrait image, h wide and w tall, row by row with stride h, and starts
        // all white.
        byte[] turned = new byte[w * h];
        Arrays.fill(turned, (byte) 255);
        if (text != null) {
            // The framing rectangle is asked for with portrait dimensions, so the code lands where
            // the scanner reads after its own turn.
            Rect rect = scanner.getFramingRectInPreview(h, w);
            // The smaller side of the rectangle is used, so the square code fits inside it whole.
            int side = Math.min(rect.width(), rect.height());
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Module (x, y) goes to row rect.top + y and column rect.left + x of the
                    // portrait image; dark modules get luminance 0 and light ones 255.
                    turned[(rect.top + y) * h + rect.left + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        // NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes, so 640 by 480
        // gives 460800 bytes; 128 is neutral chroma, which leaves the frame gray.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Landscape pixel (x, y) takes portrait pixel row x, column h-1-y, a quarter turn
                // that the scanner's own turn undoes.
                frame[x + y * w] = turned[x * h + h - 1 - y];
            }
        }
        return frame;
    }

    @Test
    public void aCodeInTheCameraShowsItsTextToCopyAndClosesTheScanner() throws Exception {
        scanner.onPreviewFrame(frame("scanned text"), camera);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scan Result", shadowOf(dialog).getTitle().toString());
        assertEquals("scanned text", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof genscanfrag);
        // Once a result is found, the scanner closes and its camera is released.
        assertTrue(shadowOf(camera).isReleased());

        // The positive button must put the result on the clipboard under the label QRResult.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("QRResult", clip.getDescription().getLabel().toString());
        assertEquals("scanned text", clip.getItemAt(0).getText().toString());
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() throws Exception {
        scanner.onPreviewFrame(frame(null), camera);
        idle();
        // No dialog and the decoder still on top mean the blank frame produced no result.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof decoder);
    }
}
