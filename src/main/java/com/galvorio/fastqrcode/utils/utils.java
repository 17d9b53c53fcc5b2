package com.galvorio.fastqrcode.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * State that the activity and its screens share: preferences, both ads, the current fragment
 * transaction, and the text and QR bitmap that encodefrag hands to displayfrag.
 */
public class utils {
    public static SharedPreferences spref;
    public static SharedPreferences.Editor editor;
    public static NativeExpressAdView nativead1;
    public static InterstitialAd adi;
    public static boolean isInterstitialAdLoaded;
    public static FragmentTransaction ft;
    public static Fragment f;
    public static AlertDialog.Builder builder;
    public static String s;
    public static Bitmap bitmap;
    public static Uri uri;
    public static Intent i;
}
