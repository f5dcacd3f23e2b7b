/*
 * A cancelable dialog pinned to the bottom centre of the screen that also closes on an outside
 * touch. It uses the GuideSelectPlate style unless another theme is given.
 */
package com.cyrotia.cqfleet.car.plate;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.cyrotia.cqfleet.R;

public class EditCarPlateDialog extends Dialog {

    public EditCarPlateDialog(Context context) {
        this(context, R.style.GuideSelectPlate);
    }

    /**
     * @param context
     * @param theme(如无背景传0或R.style.GuideSelectPlate)
     */
    public EditCarPlateDialog(Context context, int theme) {
        // A theme of 0 falls back to GuideSelectPlate instead of the platform's default dialog
        // theme.
        super(context, theme == 0 ? R.style.GuideSelectPlate : theme);
        init();
    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


}
