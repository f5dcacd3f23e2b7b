/*
 * Screen for picking one value from a list of strings. The intent supplies the options, the
 * current value and a request code, and the code sets the header title. Tapping a row moves the
 * adapter's check mark. The header's right title calls done, which returns the picked string as a
 * RESULT_OK content extra and finishes. That happens only if the pick is non-empty, differs from
 * the starting value and belongs to one of the eight listed codes.
 */
package com.cyrotia.cqfleet.comm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.widget.BlockDialog;

public class CommonStringListEditActivity extends BaseActivity {

    @InjectView(R.id.string_list)
    ListView mList;

    private int mRequestCode;
    private boolean mIsNeedSync;
    private String mCid;
    String mCurrent;

    String[] mData;
    ChooseListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_comm_string_list_edit);
        ButterKnife.inject(this);
        bindHeaderView();
        // Must run before the adapter is built, since the adapter takes mData and mCurrent, and
        // before setHeader, which switches on mRequestCode.
        getData();
        setHeader();
        setLeftTitleHideIcon("取消");
        setRightTitle("完成");
        mBlockDialog = new BlockDialog(this, getString(R.string.sync_ing));
        mAdapter = new ChooseListAdapter(this,mData,mCurrent);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the adapter's choice and check mark change here; nothing is returned until
                // done runs.
                mAdapter.notifyData(mData[i]);
            }
        });
    }

    private void setHeader() {
        switch (mRequestCode){
            case 1012:
                setHeaderTitle("设置燃油标号");
                break;
            case 2118:
                setHeaderTitle("设置车牌颜色");
                break;
            case 2121:
                setHeaderTitle("设置排量");
                break;
            case 2122:
                setHeaderTitle("设置车辆用途");
                break;
            case 2123:
                setHeaderTitle("设置燃料类型");
                break;
            case 2124:
                setHeaderTitle("设置车身类型");
                break;
            case 2125:
                setHeaderTitle("设置座位数");
                break;
            case 2126:
                setHeaderTitle("设置排放标准");
                break;
            // Any other code keeps the default header title, and save later ignores that code.
            default:
                break;
        }
    }

    private void getData() {
        Intent intent = getIntent();
        mCurrent = IntentExtra.getContent(intent);
        mData = IntentExtra.getSetDatas(intent);
        mRequestCode = IntentExtra.getRequestCode(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        mCid = IntentExtra.getCarId(intent);
    }

    @OnClick(R.id.header_right_title)
    void done() {
        String choose = mAdapter.getCurrentChoose();
        // No choice, or a choice equal to the starting value, returns quietly and leaves the
        // screen open.
        if (TextUtils.isEmpty(choose)) {
            return;
        }
        if(choose.equals(mCurrent)){
            return;
        }
        save(choose);
    }

    private void save(String choose) {
        // The switch only screens the codes. The eight listed codes break out to the shared return
        // path, and any other code returns without setting a result or finishing.
        switch (mRequestCode){
            case 1012:
                break;
            case 2118:
                break;
            case 2121:
                break;
            case 2122:
                break;
            case 2123:
                break;
            case 2124:
                break;
            case 2125:
                break;
            case 2126:
                break;
            default:
                return;
        }
        Intent intent = new Intent();
        IntentExtra.setContent(intent, choose);
        setResult(RESULT_OK, intent);
        finish();
    }
}
