/*
 * Offers a choice between generating a QR code (encodefrag) and scanning one (decoder). Each is
 * opened on the back stack, so back returns here. Before either swap, adtiming may show the
 * interstitial loaded in FastQRActivity, at most once a minute, timed through shared preferences.
 */
package com.galvorio.fastqrcode.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvorio.fastqrcode.R;
import com.galvorio.fastqrcode.utils.utils;

public class genscanfrag extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ic_frag_genscan, container, false);
        v.findViewById(R.id.genbtn).setOnClickListener(this);
        v.findViewById(R.id.scanbtn).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        utils.ft = getActivity().getSupportFragmentManager().beginTransaction();
        utils.ft.addToBackStack("genscan");
        adtiming();
        switch (v.getId()) {
            case R.id.genbtn:
                utils.f = new encodefrag();
                utils.ft.replace(R.id.mainfl, utils.f).commit();
                break;
            case R.id.scanbtn:
                utils.ft.replace(R.id.mainfl, new decoder()).commit();
                break;
        }
    }

    public void callinterstitialad() {
        if (utils.isInterstitialAdLoaded) {
            utils.adi.show();
        }
    }

    // Shows the interstitial at most once per minute; the first call only records the time.
    public void adtiming() {
        Long time = System.currentTimeMillis();
        utils.editor = utils.spref.edit();
        // The default equals time, so a missing key gives 0 and only stores the time. Example:
        // with T stored, a click at T + 30000 ms does nothing. At T + 61000 ms the ad is attempted
        // and the stored time resets to the click time, even when no ad was loaded to show.
        if (time - utils.spref.getLong("interval", time) == 0) {
            utils.editor.putLong("interval", time).apply();
        } else if (time - utils.spref.getLong("interval", time) >= 1000 * 60) {
            callinterstitialad();
            utils.editor.putLong("interval", time).apply();
        }
    }
}
