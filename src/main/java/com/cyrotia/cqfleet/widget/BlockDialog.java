/*
 * Modal progress dialog built on the shared dialog style and the block_dialog layout; the label's
 * visibility follows its text through ViewUtils.showTextOrGone, so setText can be called again
 * while the dialog is showing.
 */
package com.cyrotia.cqfleet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

/**
 * Modal spinner shown while a request runs; it blocks the screen until the caller dismisses it.
 * An empty text shows the spinner alone.
 */
public class BlockDialog extends Dialog {

    private TextView mTextView;

    public BlockDialog(Context context) {
        // Delegates with an empty text, which hides the label.
        this(context, "");
    }

    public BlockDialog(Context context, String text) {
        super(context, R.style.dialog);
        setContentView(R.layout.block_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // Back key and outside taps do not close it: the request callbacks do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must be looked up after setContentView, and setText below needs it to be non-null.
        mTextView = (TextView) findViewById(R.id.block_text);
        setText(text);
    }

    public void setText(String text) {
        ViewUtils.showTextOrGone(mTextView, text);
    }
}
