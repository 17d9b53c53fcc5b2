/*
 * Hosts the app's single fragment container and sets up shared state before any fragment runs. It
 * stores preferences in utils.spref, asks for camera and storage permissions, loads the ad view
 * R.id.native1 and an interstitial ad, then shows startfrag in R.id.mainfl. Fragments later read
 * these static utils fields, so onCreate must finish this setup first. Whether the interstitial is
 * ready lives in utils.isInterstitialAdLoaded, which genscanfrag checks before showing the ad.
 * Denying any requested permission ends the activity.
 */
package com.galvorio.fastqrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galvorio.fastqrcode.fragments.startfrag;
import com.galvorio.fastqrcode.utils.utils;

public class FastQRActivity extends FragmentActivity {
    /**
     * All three are requested together in one round under PERMISSION_ALL, and
     * onRequestPermissionsResult checks them in this order.
     */
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ic_activity_main);
        utils.spref = getSharedPreferences("wgaqrcode", MODE_PRIVATE);
        // Runtime requests are made only above API 22, and hasPermissions also returns true below
        // API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            checkPermissions();
        }
        utils.nativead1 = findViewById(R.id.native1);
        AdRequest request = new AdRequest.Builder().build();
        utils.nativead1.loadAd(request);
        // The ad view and its R.id.adTitle label switch together: both are shown on load and both
        // removed from layout (GONE) on failure.
        utils.nativead1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                utils.nativead1.setVisibility(View.VISIBLE);
                findViewById(R.id.adTitle).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                utils.nativead1.setVisibility(View.GONE);
                findViewById(R.id.adTitle).setVisibility(View.GONE);
            }

        });
        MobileAds.initialize(FastQRActivity.this, getString(R.string.interstitial));
        utils.adi = new InterstitialAd(FastQRActivity.this);
        utils.adi.setAdUnitId(getString(R.string.interstitial));
        AdRequest request2 = new AdRequest.Builder().build();
        utils.adi.loadAd(request2);
        // The flag tracks whether an interstitial is ready to show. It is set on load and cleared
        // on close, and closing also requests a new ad so the next genscanfrag click can show one.
        utils.adi.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (utils.adi.isLoaded()) {
                    utils.isInterstitialAdLoaded = true;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                utils.isInterstitialAdLoaded = false;
                AdRequest request2 = new AdRequest.Builder().build();
                utils.adi.loadAd(request2);
            }
        });
        // startfrag is added without addToBackStack, so it is the root screen and pressing back on
        // it leaves the activity.
        utils.ft = getSupportFragmentManager().beginTransaction();
        utils.f = new startfrag();
        utils.ft.replace(R.id.mainfl, utils.f).commit();
    }

    private void checkPermissions() {
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Returns true when every named permission is granted. It also returns true below API 23, or
     * when context or permissions is null. It returns false at the first permission that is not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Example: camera granted but write storage denied gives results [GRANTED, DENIED, ...],
        // so at x = 1 a toast shows and finish() closes the activity. An empty grantResults with a
        // non-empty permissions array, as when the request is cancelled, also lands in the denied
        // branch at x = 0.
        switch (requestCode) {
            case PERMISSION_ALL:
                for (int x = 0; x <= permissions.length - 1; x++) {
                    if (grantResults.length > 0 && grantResults[x] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("PERMISSION_GRANTED", String.valueOf(grantResults[x]));
                    } else {
                        Toast.makeText(this, "Permission denied ,cannot proceed Further", Toast.LENGTH_LONG).show();
                        finish();
                        // This break leaves only the for loop, so no later permission is checked
                        // after a denial.
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
