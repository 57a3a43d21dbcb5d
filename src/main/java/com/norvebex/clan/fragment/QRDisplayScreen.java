/*
 * Shows a QR code image decoded from the Base64 text in the static field
 * Loan_account_details.QRImage. The layout is inflated in onCreateView, and the views are bound
 * and filled in onViewCreated, so that field must be set before this screen's view is created.
 */
package com.norvebex.clan.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.utils.AppLogger;
import com.norvebex.samasta.R;

public class QRDisplayScreen extends Fragment {

    private final String TAG = QRDisplayScreen.class.getSimpleName();
    private TextView labelDisplay;
    private ImageView qrContainer;


    /**
     * Gives null, after logging, for malformed Base64, and BitmapFactory also gives null when the
     * bytes are not an image.
     */
    private Bitmap StringToBitMap(String image) {
        //Base64-encoded image string
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            return null;
        }
    }

    private void setLayout(View v) {
        labelDisplay = v.findViewById(R.id.label_display);
        qrContainer = v.findViewById(R.id.qr_container);
        // Decoding runs on the main thread, and a null result leaves the container empty.
        Bitmap qr_Code = StringToBitMap(Loan_account_details.QRImage);
        qrContainer.setImageBitmap(qr_Code);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qr_view_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout(view);
    }

}
