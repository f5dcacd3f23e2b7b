/*
 * Builds the province tables for the plate picker. MakeOneTable picks a list of province names by
 * TableType, and addTableRow splits that list into rows of COLUMN cells, each with a click
 * handler. A tap passes the cell's name, or SPECIAL_PLATE for the two-column special cell that
 * ends the full and Q-to-Z pages, to the callback. It then dismisses the dialog if one is set and
 * unchecks the checkbox. The callback, dialog and checkbox are read at tap time, so they can be
 * set after the tables are made.
 */
package com.cyrotia.cqfleet.car.plate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;

import java.util.Arrays;
import java.util.List;

public class TableProducer {

    /**
     * 回调
     */
    public interface TableCallback {
        /**
         * Receives either a single province name or SPECIAL_PLATE.
         */
        public void setPlateProvince(String str);
    }

    private TableCallback callBack;

    public void setCallBack(TableCallback callBack) {
        this.callBack = callBack;
    }

    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

    private static String[] provNameListAll = {"川", "鄂", "甘", "赣", "贵", "桂", "黑", "沪",
            "吉", "冀", "津", "晋", "京", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "陕", "苏",
            "皖", "湘", "新", "渝", "豫", "粤", "云", "浙", "藏"};

    /**
     * The value the special button passes to the callback.
     */
    public static String SPECIAL_PLATE = "特";
    /**
     * Label shown on the special cell, while a tap on it sends SPECIAL_PLATE instead.
     */
    private static String special = "特殊车牌";

    EditCarPlateDialog mDialog;

    public void setDialog(EditCarPlateDialog mDialog) {
        this.mDialog = mDialog;
    }

    private static String[] nameListAToH = {"川", "鄂", "赣", "桂", "贵", "甘", "沪", "黑"}; // 分页显示A至H的车牌省份

    private static String[] nameListIToP = {"京", "津", "冀", "晋", "吉", "辽", "鲁", "蒙",
            "闽", "宁"}; // 分页显示I至P的车牌省份

    private static String[] nameListQToZ = {"琼", "青", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤",
            "云", "浙", "藏"}; // 分页显示Q至Z的车牌省份

    private static int COLUMN = 9; // 每行的省份数

    /**
     * Unchecked on every tap with no null check, so it must be set before any cell is tapped.
     */
    CheckBox mCheckBox;

    public void setCheckBox(CheckBox checkBox) {
        this.mCheckBox = checkBox;
    }

    /**
     * 构造界面布局
     *
     * @param activity
     * @param tableType 决定表格内容
     * @return 表格
     */
    public TableLayout MakeOneTable(Activity activity, TableType tableType) {
        TableLayout tableLayout = new TableLayout(activity);
        tableLayout.setStretchAllColumns(true); // 自动填充空间
        tableLayout.setShrinkAllColumns(true); // 自动收缩空间
        tableLayout.setLayoutParams(new ViewGroup.LayoutParams(MP, WC));
        // 根据页面类型添加表格内容
        switch (tableType) {
            case ALL:
                // 在分页总表中显示全部车牌省份
                addTableRow(tableLayout, provNameListAll);
                break;
            case AToH:
                // 在分页显示A至H的车牌省份
                addTableRow(tableLayout, nameListAToH);
                break;
            case IToP:
                // 在分页显示I至P的车牌省份
                addTableRow(tableLayout, nameListIToP);
                break;
            case QToZ:
                // 在分页显示Q至Z的车牌省份
                addTableRow(tableLayout, nameListQToZ);
                break;
        }
        // The table holds rows only for the chosen list, and the switch covers all four TableType
        // values.
        return tableLayout;
    }

    /**
     * 添加分页表格每行的内容
     *
     * @param tableLayout 所属的表格
     * @param results     要添加的省份数组
     */
    public void addTableRow(TableLayout tableLayout, String[] results) {
        // A null table gets no rows and raises no error.
        if (tableLayout == null) {
            return;
        }

        Context context = tableLayout.getContext();
        int column = COLUMN;
        // The row lists below are subList views over this fixed-size wrapper of the array, not
        // copies.
        List<String> datas = Arrays.asList(results);
        int size = datas.size();
        // Example: 31 names over 9 columns give times 3 and remainder 4, which means three full
        // rows and then a row of 4.
        int times = size / column;
        int remainder = size % column;
        // 添加满行的记录
        for (int i = 0; i < times; i++) {
            TableRow tableRow = new TableRow(context);
            List<String> newDatas = datas.subList(i * column, (i + 1) * column);
            addItemsToTableRow(context, tableRow, newDatas);
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(
                    MP, WC));
        }
        // 添加不满行的记录
        if (remainder != 0) {
            TableRow tableRow = new TableRow(context);
            // The shorter last row runs from times*column to the end, for example indices 27 to 30
            // of the 31-name list.
            List<String> newDatas = datas.subList(times * column, size);
            addItemsToTableRow(context, tableRow, newDatas);
            // Matched by length only: 31 for the full list or 13 for Q to Z. AToH (8) and IToP
            // (10) never get the button, but any other list of length 31 or 13 would.
            if (size == provNameListAll.length
                    || size == nameListQToZ.length) {
                // 全部和Q至Z页的最后一行追加特殊车牌按钮
                addItemsToTableRow(context, tableRow, special);
            }
            // On the full page this row holds 4 names plus the 2-column special cell, filling 6 of
            // the 9 columns. The Q-to-Z page (13 = 9 + 4) gets the same last row.
            tableLayout.addView(
                    tableRow,
                    new TableLayout.LayoutParams(MP,
                            WC));
        }
    }

    /**
     * 添加行记录
     *
     * @param context  表格上下文
     * @param tableRow 要添加的行
     * @param datas    List存放一行的数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addItemsToTableRow(Context context, TableRow tableRow,
                                    List<String> datas) {
        if (tableRow == null) {
            return;
        }

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            // Each name gets its own inflated cell, and the name is held in a final local so each
            // listener sends its own cell's name.
            final View v = View.inflate(context, R.layout.plate_select_item, null);
            final TextView tv = (TextView)v.findViewById(R.id.province_name);
            final String province=datas.get(i);
            tv.setText(datas.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.setPlateProvince(province);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mCheckBox.setChecked(false);
                }
            });

            tableRow.addView(v);
        }
    }

    /**
     * 添加占两列的特殊车牌按钮，点击时回调"特"
     *
     * @param context  表格上下文
     * @param tableRow 要添加的行
     * @param data     "特殊车牌"
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addItemsToTableRow(Context context, TableRow tableRow,
                                    String data) {
        if (tableRow == null) {
            return;
        }

        // Uses the same cell layout as a province, but a tap sends SPECIAL_PLATE rather than the
        // shown label.
        View v = View.inflate(context, R.layout.plate_select_item, null);
        TextView tv = (TextView)v.findViewById(R.id.province_name);
        tv.setText(data);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.setPlateProvince(SPECIAL_PLATE);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mCheckBox.setChecked(false);
            }
        });

        TableRow.LayoutParams params = new TableRow.LayoutParams();
        // A span of 2 makes this cell cover two table columns.
        params.span = 2;
        tableRow.addView(v, params);

    }

    /**
     * Arrays.toString returns the full list as one bracketed, comma-separated string, starting
     * "[川, 鄂,".
     */
    public static String getCarNumCityStr() {
        return Arrays.toString(provNameListAll);
    }
}
