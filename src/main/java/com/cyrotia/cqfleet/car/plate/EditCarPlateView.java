/*
 * A province picker panel for car plates. It inflates its layout, builds four tables through one
 * TableProducer, and shows one table at a time in the province panel, starting with the full list
 * and the all button checked. The page buttons replace the shown table. The setters route a tap on
 * any cell to a text view, a dialog to dismiss and a checkbox to uncheck.
 */
package com.cyrotia.cqfleet.car.plate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.R;

public class EditCarPlateView extends RelativeLayout {

    @InjectView(R.id.all)
    RadioButton allButton;
    @InjectView(R.id.province_panel)
    FrameLayout frameLayout;

    private Context mContext;

    TableLayout tableAll;
    TableLayout tableAToH;
    TableLayout tableIToP;
    TableLayout tableQToZ;


    TableProducer mTableProducer;

    public EditCarPlateView(Context context) {
        super(context);
        mContext = context;

        View root = LayoutInflater.from(mContext).inflate(R.layout.edit_car_select_plate_fragment,
                null);

        // Injection must come before initView, which uses allButton and frameLayout. The root is
        // added to this layout only afterwards.
        ButterKnife.inject(this, root);
        initView();
        addView(root);
    }

    public EditCarPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        View root = LayoutInflater.from(mContext).inflate(R.layout.edit_car_select_plate_fragment,
                null);

        ButterKnife.inject(this, root);
        initView();
        addView(root);
    }

    private void initView() {
        mTableProducer = new TableProducer();
        // The context is cast to Activity, so this view can only be built with an activity
        // context. The four tables are built once and reused on each page switch.
        tableAll = mTableProducer.MakeOneTable((Activity) mContext, TableType.ALL);
        tableAToH = mTableProducer.MakeOneTable((Activity) mContext, TableType.AToH);
        tableIToP = mTableProducer.MakeOneTable((Activity) mContext, TableType.IToP);
        tableQToZ = mTableProducer.MakeOneTable((Activity) mContext, TableType.QToZ);
        allButton.setChecked(true);
        frameLayout.addView(tableAll);
    }


    @OnClick(R.id.all)
    void showAll() {
        // Removing first detaches the shown table, since adding a table that still had a parent
        // would throw.
        frameLayout.removeAllViews();
        frameLayout.addView(tableAll);
    }

    @OnClick(R.id.a_h)
    void showaToh() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableAToH);
    }

    @OnClick(R.id.i_p)
    void showiTop() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableIToP);
    }

    @OnClick(R.id.q_z)
    void showqToz() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableQToZ);
    }


    /**
     * Cells read the producer's callback only when tapped, so setting it after the tables exist
     * still reaches every cell.
     */
    public void setTextView(final TextView tv) {
        TableProducer.TableCallback callBack = new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String str) {
                tv.setText(str);
            }
        };
        mTableProducer.setCallBack(callBack);

    }

    public void setDialog(EditCarPlateDialog dialog) {
        mTableProducer.setDialog(dialog);
    }

    public void setCheckBox(CheckBox box) {
        mTableProducer.setCheckBox(box);
    }
}
