/*
 * Builds three custom dialogs on AlertDialog: a title/content alert with a close icon, a clock
 * notice with a time, a description and an acknowledge button, and a bottom-sheet list for picking
 * a car dictionary entry. Each one creates the dialog, shows it, and only then sets the window's
 * transparent background and content layout, looking up child views by id in that layout. The
 * alert and clock dialogs report their button to the caller's listener as BUTTON1, and the
 * listener then owns dismissal; without a listener they dismiss themselves.
 */
package com.cyrotia.cqfleet.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.ChooseCarDictAdapter;
import com.cyrotia.cqfleet.webserver.result.car.dict.Dict;

import java.util.ArrayList;

public class DialogUtils {
    /**
     * The value the alert and clock dialogs pass to the listener; it equals the platform's
     * positive-button constant.
     */
    public static final int BUTTON1 = DialogInterface.BUTTON_POSITIVE;
    public static AlertDialog showAlertDialog(Context context,String title,String content, boolean cancelable, final DialogInterface.OnClickListener listener){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(cancelable);
        dlg.setCancelable(cancelable);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dlg.show();
        Window window = dlg.getWindow();

        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.alert_dialog);
        TextView titleText = (TextView) window.findViewById(R.id.title);
        TextView contentText = (TextView) window.findViewById(R.id.content);
        ImageView close = (ImageView) window.findViewById(R.id.close);
        // An empty title or content hides the matching view entirely instead of leaving blank
        // space.
        if(MyTextUtils.isNotEmpty(title)){
            ViewUtils.visible(titleText);
            titleText.setText(title);
        }else{
            ViewUtils.gone(titleText);
        }
        if(MyTextUtils.isNotEmpty(content)){
            ViewUtils.visible(contentText);
            contentText.setText(content);
        }else{
            ViewUtils.gone(contentText);
        }
        ViewUtils.visible(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener, the dialog stays open until the listener dismisses it.
                if(listener!=null){
                    listener.onClick(dlg,BUTTON1);
                }else{
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }
    public static AlertDialog showClockDialog(Context context,String time,String des, boolean cancelable, final DialogInterface.OnClickListener listener){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(cancelable);
        dlg.setCancelable(cancelable);
        dlg.show();
        Window window = dlg.getWindow();

        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.clock_dialog);
        TextView titleText = (TextView) window.findViewById(R.id.time);
        TextView contentText = (TextView) window.findViewById(R.id.des);
        View iKnow = window.findViewById(R.id.i_know);
        // Time and description are set as given, with no empty check, unlike in showAlertDialog.
        titleText.setText(time);
        contentText.setText(des);

        iKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(dlg,BUTTON1);
                }else{
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }

    public static AlertDialog showCarDictDialog(Activity activity, String title, String data, ArrayList<Dict> datas, boolean canceled, final AdapterView.OnItemClickListener onItemClickListener){
        ViewUtils.hideSoftInput(activity);
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(canceled);
        dlg.setCancelable(canceled);
        dlg.show();
        Window window = dlg.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.car_dict_dialog);

        TextView titleText = (TextView) window.findViewById(R.id.title);
        ImageView close = (ImageView) window.findViewById(R.id.close);
        ListView dataList = (ListView) window.findViewById(R.id.string_list);
        // More than six entries caps the list at 300dp, converted to pixels by dip2px. So seven
        // items scroll inside a 300dp list, while six or fewer keep the layout's own height. The
        // cast requires the list's parent to be a LinearLayout.
        if(datas != null && datas.size() > 6) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataList.getLayoutParams();
            params.height = ViewUtils.dip2px(activity,300.0F);
            dataList.setLayoutParams(params);
        }
        titleText.setText(title);
        dataList.setAdapter(new ChooseCarDictAdapter(activity,datas,data));
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The dialog is dismissed before the listener runs; with no listener, a tap does
                // nothing and the sheet stays open.
                if(onItemClickListener != null) {
                    dlg.dismiss();
                    onItemClickListener.onItemClick(adapterView,view,position,id);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon always dismisses, whatever the cancelable flag.
                dlg.dismiss();
            }
        });
        return dlg;
    }
}
