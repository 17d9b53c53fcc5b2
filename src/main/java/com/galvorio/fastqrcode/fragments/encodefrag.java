/*
 * Reads text from an EditText and, on a button press, encodes it into a square QR bitmap sized
 * from the screen, then opens displayfrag to show it. The text goes to utils.s and the image to
 * utils.bitmap, which displayfrag reads, so both are set before the transaction commits. The
 * transaction goes on the back stack, so back returns here, where onResume clears the text.
 */
package com.galvorio.fastqrcode.fragments;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galvorio.fastqrcode.R;
import com.galvorio.fastqrcode.utils.QRCodeEncoder;
import com.galvorio.fastqrcode.utils.utils;

public class encodefrag extends Fragment {
    EditText minfo = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ic_actionfrag_encode, container, false);
        minfo = v.findViewById(R.id.encodeet);
        v.findViewById(R.id.encodeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard only while it is accepting text, using the window token
                // of the activity's focused view.
                if (inputMethodManager.isAcceptingText()) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                utils.s = minfo.getText().toString();
                // Only the empty string is rejected; whitespace-only text is encoded as it is.
                if (utils.s.equals("")) {
                    Toast.makeText(getActivity(), "Please enter information to encode..", Toast.LENGTH_SHORT).show();
                } else {

                    WindowManager manager = (WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // The side is three quarters of the shorter screen edge: on a 1080 x 1920
                    // display, 1080 * 3 / 4 = 810 pixels. Multiplying before dividing avoids
                    // losing precision in integer division.
                    int smallerDimension = width < height ? width : height;
                    smallerDimension = smallerDimension * 3 / 4;
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
                            utils.s,
                            null,
                            "TEXT_TYPE",
                            BarcodeFormat.QR_CODE.toString(), smallerDimension);
                    // If encoding throws, for example for text too long for a QR code, a toast
                    // shows and displayfrag does not open.
                    try {
                        utils.bitmap = qrCodeEncoder.encodeAsBitmap();
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Could not encode this information..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    utils.ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Stacked under the name "encode", so back from displayfrag returns to this
                    // fragment and triggers onResume.
                    utils.ft.addToBackStack("encode");
                    utils.f = new displayfrag();
                    utils.ft.replace(R.id.mainfl, utils.f).commit();
                }
            }

        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on first show and on each return, so the field starts empty and utils.s stays
        // null until the next button press.
        utils.s = null;
        minfo.setText(null);
    }

}
