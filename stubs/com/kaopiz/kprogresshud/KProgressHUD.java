// Small working replacement for the KProgressHUD library (com.kaopiz:kprogresshud), which no registry serves:
// a Dialog on the activity with an indeterminate spinner, dimming what lies behind it.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog _dialog;

    private KProgressHUD(Context context) {
        _dialog = new Dialog(context);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        _dialog.setContentView(spinner);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** SPIN_INDETERMINATE, the one style, is the spinner. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        _dialog.setCancelable(isCancellable);
        return this;
    }

    /** The platform's spinner turns at its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        _dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        _dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        _dialog.show();
        return this;
    }

    public void dismiss() {
        _dialog.dismiss();
    }
}
