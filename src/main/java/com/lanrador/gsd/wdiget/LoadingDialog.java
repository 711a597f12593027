/*
 * Builds a full-screen dialog around an inflated loading layout, sets its indicator view to a
 * named spinner style and returns it unshown, leaving showing and dismissing to the caller.
 */
package com.lanrador.gsd.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrador.gsd.R;

public class LoadingDialog {
    /**
     * Each createDialog call builds its dialog in these fields and clears them before returning.
     */
    private static Dialog loadingDialog;
    private static AVLoadingIndicatorView loading;

    public static Dialog createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_loading_dialog, null);
        loading=view.findViewById(R.id.loading);
        loading.setIndicator("BallSpinFadeLoaderIndicator");
        loadingDialog = new Dialog(context, R.style.fullHeightDialog);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FLAG_ALT_FOCUSABLE_IM changes how this window interacts with the soft keyboard.
        loadingDialog .getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Dialog dialog = loadingDialog;
        // Clearing the static fields stops them from holding this context's views after the method
        // returns.
        loadingDialog = null;
        loading = null;
        return dialog;
    }
}
