/*
 * Shows long-duration toasts with the stored Context, either from a string resource id or from
 * literal text.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Held for the object's lifetime and used for every toast.
     */
    private final Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
