/*
 * Builds, but does not show, a ProgressDialog whose "please wait" message is drawn in black and
 * which the user cannot dismiss. The caller must call show and later dismiss.
 */
package de.nortemex.jungapp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import de.nortemex.jungapp.R;

public class ProgressDialogUtils {

    public ProgressDialog create(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        String message = context.getString(R.string.please_wait);
        SpannableString builder = new SpannableString(message);
        // The span covers the whole message, from index 0 to its length.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, message.length(), 0);
        progressDialog.setMessage(builder);

        // Both flags are off, so back and outside taps leave it open and only code can close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }
}
