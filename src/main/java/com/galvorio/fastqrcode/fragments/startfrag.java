/*
 * Start screen with four buttons. Start opens genscanfrag on the back stack. The other three hand
 * off to other apps through intents: rating this app, browsing the publisher's apps in the app
 * store, and sharing a store link to this app.
 */
package com.galvorio.fastqrcode.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvorio.fastqrcode.R;
import com.galvorio.fastqrcode.utils.utils;

public class startfrag extends Fragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ic_frag_start, container, false);
        v.findViewById(R.id.start).setOnClickListener(this);
        v.findViewById(R.id.rate).setOnClickListener(this);
        v.findViewById(R.id.more).setOnClickListener(this);
        v.findViewById(R.id.shareapp).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                utils.ft = getActivity().getSupportFragmentManager().beginTransaction();
                utils.f = new genscanfrag();
                // Stacked under the name "start", so back from genscanfrag returns to this screen.
                utils.ft.addToBackStack("start");
                utils.ft.replace(R.id.mainfl, utils.f).commit();
                break;
            case R.id.rate:
                rateme();
                break;
            case R.id.shareapp:
                shareapp();
                break;
            case R.id.more:
                moreapps();
                break;
        }
    }

    public void rateme() {
        // The market: scheme needs an installed app store app to handle it.
        utils.uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        utils.i = new Intent(Intent.ACTION_VIEW, utils.uri);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the URI, ActivityNotFoundException is caught and ignored, so the tap
        // does nothing.
        try {
            startActivity(utils.i);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void moreapps() {
        utils.uri = Uri.parse("market://search?q=pub:SampleAppsStudio");
        utils.i = new Intent(Intent.ACTION_VIEW, utils.uri);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same handling as rateme: with no handler installed, the tap is ignored.
        try {
            startActivity(utils.i);
        } catch (ActivityNotFoundException e) {

        }
    }

    public void shareapp() {
        utils.i = new Intent(android.content.Intent.ACTION_SEND);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A plain-text share whose body is the store web link built from the package name. The
        // chooser shows its picker even when a default share target exists.
        utils.i.setType("text/plain");
        utils.i.putExtra(Intent.EXTRA_SUBJECT, "SHARING " + getString(R.string.app_name) + " Application");
        utils.i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(Intent.createChooser(utils.i, "Share Via"));

    }
}
