/*
 * Turns known server error codes into a dialog: 679 shows a non-cancelable account-locked alert
 * and returns true, and any other code returns false with nothing shown.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;
import android.content.DialogInterface;

public class ErrorCodeUtils {
    private static final int ERROR_CODE_ACCOUNT_LOCKED = 679;

    public static boolean errorCode(Context context,int errorCode,String text){
        boolean flag = false;
        switch (errorCode){
            case ERROR_CODE_ACCOUNT_LOCKED:
                DialogUtils.showAlertDialog(context, "账户被锁定", "已连续5次密码验证错误，请5分钟后再登录", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The alert's close icon reports BUTTON1, so that tap is what dismisses
                        // this dialog.
                        if(which == DialogUtils.BUTTON1) {
                            dialogInterface.dismiss();
                        }
                    }
                });
                flag = true;
                break;
        }

        return flag;
    }
}
