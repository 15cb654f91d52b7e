/*
 * Wraps a caller-supplied ProgressDialog with one fixed message; showCustomeDiaglog applies the
 * message and shows it, and hideCustomeDiaglog dismisses that same dialog.
 */
package com.welnobex.antithefts;

import android.app.Activity;
import android.app.ProgressDialog;

class CommonProgressDialog {

    ProgressDialog progressDialog;
    String message;
    Activity context;

    public CommonProgressDialog(ProgressDialog progressDialog, String message, Activity context) {

        this.progressDialog = progressDialog;
        this.message = message;
        this.context = context;

    }

    public void showCustomeDiaglog() {
        progressDialog.setMessage(message);
        // Cancelable, so the user can close it with back; callers should not assume it stays up
        // until hideCustomeDiaglog.
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    public void hideCustomeDiaglog() {
        progressDialog.dismiss();
    }
}
