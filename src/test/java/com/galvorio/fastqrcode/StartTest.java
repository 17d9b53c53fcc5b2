/*
 * Tests startup. The activity binds the "wgaqrcode" preferences into utils.spref and puts the
 * start screen into the main frame without a back-stack entry. It shows the native ad and its
 * title once the load callback arrives. It asks for camera and storage permissions under request
 * code 1 and finishes with a toast if any of them is denied.
 */
package com.galvorio.fastqrcode;

import static com.galvorio.fastqrcode.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.galvorio.fastqrcode.fragments.startfrag;
import com.galvorio.fastqrcode.utils.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The order matters, because assertArrayEquals compares these against the requested
     * permissions position by position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void startScreenFillsTheMainFrameAndTheNativeAdShows() {
        FastQRActivity activity = start();
        assertSame(activity.getSharedPreferences("wgaqrcode", Context.MODE_PRIVATE), utils.spref);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainfl) instanceof startfrag);
        // The start screen is added without a back-stack entry, so it sits at the base of the
        // stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        for (int id : new int[]{R.id.start, R.id.rate, R.id.more, R.id.shareapp}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The layout starts both hidden; the ad's load result shows them together.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adTitle).getVisibility());
    }

    @Test
    public void permissionsAreAskedForAndADenialFinishes() {
        FastQRActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Neither an all-granted result nor an empty one, as when a request is interrupted, may
        // toast or finish.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // A single denial among the three is enough to toast and finish.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{GRANTED, DENIED, GRANTED});
        assertEquals("Permission denied ,cannot proceed Further", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreNotAskedForAgain() {
        // When all three permissions are granted beforehand, no request is made at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
