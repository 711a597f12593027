package com.lanrador.gsd.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanrador.gsd.R;

/**
 * Centred confirm dialog: a message with a left and a right button. Call inite() before show().
 * The buttons only report to the ClickListenerInterface; the caller dismisses the dialog.
 */
public class CustomNormalDialog extends Dialog {

    private Context mContext;
    private String mMessage;
    private String mLeftText;
    private String mRightText;
    private ClickListenerInterface mClickListener;

    public CustomNormalDialog(Context context, String message, String leftText, String rightText) {
        super(context, R.style.pop_Dialog);
        mContext = context;
        mMessage = message;
        mLeftText = leftText;
        mRightText = rightText;
    }

    /**
     * Builds the content view from the texts given to the constructor.
     */
    public void inite() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_normal);
        TextView content = (TextView) findViewById(R.id.content);
        TextView left = (TextView) findViewById(R.id.cancel);
        TextView right = (TextView) findViewById(R.id.ok);
        content.setText(mMessage);
        left.setText(mLeftText);
        right.setText(mRightText);
        // The listener is read at click time, so it may be set after inite().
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
        // 80% of the screen width, as high as the content
        getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8),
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
