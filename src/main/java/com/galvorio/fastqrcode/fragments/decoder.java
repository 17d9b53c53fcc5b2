/*
 * Turns the whole fragment into a live camera scanner. The ZXingScannerView is created, given this
 * fragment as its result handler and started in onCreateView, then stopped in onDestroyView. When
 * a code is decoded, handleResult shows the decoded text in a dialog with a Copy button and pops
 * the back stack, returning to the screen that opened the scanner.
 */
package com.galvorio.fastqrcode.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.galvorio.fastqrcode.utils.utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class decoder extends Fragment implements ZXingScannerView.ResultHandler {
    private ZXingScannerView ZSView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ZSView = new ZXingScannerView(getActivity());
        ZSView.setResultHandler(this); // Register ourselves as a handler for scan results.
        ZSView.startCamera(); // Start the camera preview
        return ZSView;
    }

    @Override
    public void handleResult(final Result result) {
        // The dialog is built on the activity, not on this fragment's view, so it stays up after
        // popBackStack removes the scanner.
        utils.builder = new AlertDialog.Builder(getActivity());
        utils.builder.setTitle("Scan Result");
        utils.builder.setMessage(result.getText());
        final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        utils.builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the decoded text as plain text under the label QRResult; dismissing the
                // dialog without pressing Copy leaves the clipboard unchanged.
                ClipData clip = ClipData.newPlainText("QRResult", result.getText());
                clipboard.setPrimaryClip(clip);
            }
        });
        utils.builder.create().show();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZSView.stopCamera();
    }

}
