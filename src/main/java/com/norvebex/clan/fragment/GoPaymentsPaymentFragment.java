/*
 * Shows a payment page inside a WebView hosted by a dialog fragment. onCreateView reads the page
 * address from the "PaymentURL" argument and then binds the views. A Runnable posted for 20000 ms
 * later (20 seconds) hides the progress container, loads the address with JavaScript enabled and
 * installs a client that only logs page starts and finishes in debug mode.
 */
package com.norvebex.clan.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.norvebex.clan.utils.AppLogger;
import com.norvebex.samasta.R;

public class GoPaymentsPaymentFragment extends DialogFragment {

    /**
     * Argument key under which callers must supply the payment URL.
     */
    private final String URL = "PaymentURL";
    private final String TAG = GoPaymentsPaymentFragment.class.getSimpleName();
    private WebView paymentWebView;
    private String paymentURI = "";
    private ProgressBar progressCircular;
    private LinearLayout progressContainer;
    private ImageView warningContainer;

    /**
     * Requires arguments to have been set; if the key is missing, paymentURI becomes null.
     */
    private void getDataFromIntent() {
        paymentURI = getArguments().getString(URL);
    }

    private void setLayout(View view) {
        paymentWebView = (WebView) view.findViewById(R.id.payment_web_view);
        progressCircular = (ProgressBar) view.findViewById(R.id.progress_circular);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
        warningContainer = (ImageView) view.findViewById(R.id.warning_container);
        // Created during onCreateView on the main thread, so the Runnable runs on the main thread
        // too, where WebView calls are required.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                progressContainer.setVisibility(View.GONE);
                paymentWebView.loadUrl(paymentURI);
                final WebSettings webSettings = paymentWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                paymentWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, "Page Finished :::: url " + url);
                        }
                    }

                    // If page start loading notify here
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, "Page Started :::: url " + url);
                        }

                    }
                });
            }
        };
        // The page load is held back for 20000 ms, during which the progress container stays
        // visible.
        handler.postDelayed(r, 20000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_web_view, container, false);
        getDataFromIntent();
        setLayout(view);
        return view;
    }

    @Override
    public int getTheme() {
        return android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar;
    }
}
