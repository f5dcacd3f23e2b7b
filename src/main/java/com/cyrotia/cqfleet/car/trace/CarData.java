/*
 * Maps an integer action code to a decoded drawable bitmap and hands it to a listener, through one
 * process-wide instance made on the first getInstance call. Decoding and the listener call both
 * happen at once on the calling thread. The last bitmap is kept in a field that each call
 * overwrites.
 */
package com.cyrotia.cqfleet.car.trace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrotia.cqfleet.R;

public class CarData {
    private final Context mContext;

    private static volatile CarData sInstance;
    private Bitmap actionBitmap = null;

    private CarData(Context context) {
        mContext = context;
    }

    public interface CarActionListener {
        public void getAction(Bitmap bitmap);
    }

    /**
     * Synchronized so that two first calls cannot build two instances. Only the application
     * context is kept, and later calls ignore their context argument.
     */
    public static synchronized CarData getInstance(final Context context) {
        if (null == sInstance) {
            sInstance = new CarData(context.getApplicationContext());
        }
        return sInstance;
    }


    /**
     * Codes 273, 274 and 275 each pick their own drawable, and every other value, negatives
     * included, picks icon_speeding. The listener is called once per call.
     */
    public void getCarAction(int action, CarActionListener listener) {

        actionBitmap = null;

        switch (action) {
            case 273:
                actionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_slowdown);
                break;
            case 274:
                actionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_quickly);
                break;
            case 275:
                actionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_turn);
                break;
            default:
                actionBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_speeding);
                break;
        }

        listener.getAction(actionBitmap);
    }

}
