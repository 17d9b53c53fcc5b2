/*
 * Shows the text in utils.s and the QR bitmap in utils.bitmap that encodefrag produced, and lets
 * the user save or share that image. Every click first writes the bitmap to
 * Download/wga_QRcode.png on external storage. Share sends that file through a FileProvider
 * content URI. Save writes a second copy with a timestamped name into a WgaQRCodes folder and
 * registers it with the media scanner. Both paths need utils.bitmap to be set before this fragment
 * is shown.
 */
package com.galvorio.fastqrcode.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.fastqrcode.R;
import com.galvorio.fastqrcode.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class displayfrag extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ic_action_display, container, false);
        v.findViewById(R.id.share).setOnClickListener(this);
        v.findViewById(R.id.save).setOnClickListener(this);
        TextView tv = v.findViewById(R.id.encodetv);
        tv.setText(utils.s);
        ImageView myImage = v.findViewById(R.id.encodeiv);
        myImage.setImageBitmap(utils.bitmap);
        return v;

    }

    @Override
    public void onClick(View v) {
        // This file is written on each click of either button, before the switch, so Share
        // attaches the latest image.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Download/wga_QRcode.png");
        createPNG(file);
        switch (v.getId()) {
            case R.id.save:
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "WgaQRCodes");
                // A failed mkdirs is only logged; the missing folder then shows up as a createPNG
                // failure and the "could not be saved" toast.
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                Date now = new Date();
                // The pattern gives a 12-hour time with an AM/PM marker. Two saves within the same
                // second therefore map to the same name, and the second overwrites the first.
                File file2 = new File(Environment.getExternalStorageDirectory().toString() + "/WgaQRCodes/" + DateFormat.format("yyyyMMdd_hh:mm:ss a", now) + ".png");
                if (!createPNG(file2)) {
                    Toast.makeText(getActivity(), "File could not be saved", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Scanning the folder and the new file makes the image visible to gallery apps
                // without waiting for a later media scan.
                MediaScannerConnection.scanFile(getActivity(), new String[]{mediaStorageDir.toString(), file2.toString()}, null, null);
                // Reuses the same Date, so the path shown matches the file just written.
                Toast.makeText(getActivity(), "File saved at " + Environment.getExternalStorageDirectory().toString() + "/WgaQRCodes/" + DateFormat.format("yyyyMMdd_hh:mm:ss a", now) + ".png", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share:
                // A content URI from the app's FileProvider, which the receiving app may read.
                utils.uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                utils.i = new Intent(android.content.Intent.ACTION_SEND);
                utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                utils.i.setType("*/*");
                utils.i.putExtra(Intent.EXTRA_SUBJECT, "SHARING " + utils.s + " QR Code");
                utils.i.putExtra(android.content.Intent.EXTRA_TEXT, "Via " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                utils.i.putExtra(Intent.EXTRA_STREAM, utils.uri);
                startActivity(Intent.createChooser(utils.i, "Share Via"));
                break;
        }
    }

    /**
     * Writes utils.bitmap as PNG, which is lossless, so the quality value has no effect. Open or
     * write failures are printed and return false.
     */
    public boolean createPNG(File file) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            utils.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
