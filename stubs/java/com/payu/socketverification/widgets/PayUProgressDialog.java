// Stand-in for PayU's PayUProgressDialog (no package serves it): a Dialog showing the caller's view, or a spinner once setPayUDialogSettings applies the default look.
package com.payu.socketverification.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class PayUProgressDialog extends Dialog {
    public PayUProgressDialog(Context context, View customView) {
        super(context);
        if (customView != null) {
            setContentView(customView);
        }
    }

    public void setPayUDialogSettings(Context context) {
        setContentView(new ProgressBar(context));
    }
}
