package com.lanrador.gsd.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanrador.gsd.R;

/**
 * Tells the user that a new version is out and shows its description. With a forced update the
 * left (cancel) button is hidden, so the only way on is the right (update) button. The buttons
 * only report to the ClickListenerInterface; the caller dismisses the dialog.
 */
public class UpdateTipDialog extends Dialog {

    private ClickListenerInterface mClickListener;

    public UpdateTipDialog(Context context, boolean forceUpdate, String desc, String leftText, String rightText) {
        super(context, R.style.pop_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_tip);
        TextView content = (TextView) findViewById(R.id.content);
        TextView left = (TextView) findViewById(R.id.cancel);
        TextView right = (TextView) findViewById(R.id.ok);
        content.setText(desc);
        left.setText(leftText);
        right.setText(rightText);
        if (forceUpdate) {
            left.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
        // The listener is read at click time; the caller sets it after show().
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doLeft();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doRight();
                }
            }
        });
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        mClickListener = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }
}
