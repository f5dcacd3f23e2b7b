/*
 * Collects a terminal's ID and SN for a car, then either binds that terminal to an existing car or
 * adds the car together with it. onCreate inflates the layout, injects the views, finds the
 * embedded GetDeviceCodeFragment and reads the car and flags from the intent. initView then fills
 * the header, the fragment and the read-only car rows. Whether the car already has a carId decides
 * two things: the start-up path (fetch from the server or show the passed entity) and the submit
 * request (bindDevice or fleetAddCar). Submit and the header skip action both end with RESULT_OK
 * so the caller can react.
 */
package com.cyrotia.cqfleet.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.TimeUtils;
import com.cyrotia.cqfleet.webserver.CarWebService;
import com.cyrotia.cqfleet.webserver.callback.MyAppServerCallBack;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;
import com.cyrotia.cqfleet.webserver.task.BindCarTask;
import com.cyrotia.cqfleet.webserver.task.FleetAddCarTask;
import com.cyrotia.cqfleet.widget.BlockDialog;
import com.cyrotia.cqfleet.widget.ui.FullListHorizontalButton;

public class CarDeviceEditActivity extends BaseActivity {

    /**
     * Holds the ID and SN inputs. It is looked up in onCreate before initView, which writes into
     * it straight away.
     */
    private GetDeviceCodeFragment mGetDeviceCodeFragment;

    private int mSourceFromType;
    private int mRequestCode;
    private boolean mIsShowHeaderRightBtn;

    // 车辆资料
    @InjectView(R.id.add_car_license)
    FullListHorizontalButton mCarLicense;
    @InjectView(R.id.add_car_brand_type)
    FullListHorizontalButton mCarBrand;
    @InjectView(R.id.add_car_full)
    FullListHorizontalButton mCarFull;
    @InjectView(R.id.add_car_mile)
    FullListHorizontalButton mCarMile;
    @InjectView(R.id.add_car_register_date)
    FullListHorizontalButton mCarRegisterDate;
    @InjectView(R.id.add_car_next_step_btn)
    Button mNextBtn;

    /**
     * Car passed in the intent. initView dereferences it without a null check, so the launching
     * screen must supply one. checkoutForm writes din and sn into it before it is sent.
     */
    private CarInfoEntity mCarEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_device_edit);
        bindHeaderView();
        ButterKnife.inject(this);
        mBlockDialog = new BlockDialog(mActivity);
        // The fragment must be found before getParameter and initView run, because showDinSn
        // writes into it.
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().findFragmentById(R.id.get_device_code_fragment);
        getParameter();
        initView();
    }

    void getParameter() {
        Intent intent = getIntent();
        mRequestCode = IntentExtra.getRequestCode(intent);
        mSourceFromType = IntentExtra.getViewStatus(intent);
        mIsShowHeaderRightBtn = IntentExtra.getIsShowQuoteBtn(intent);
        mCarEntity = IntentExtra.getCarInfoEntity(intent);
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        setLeftTitle();
        setHeaderTitle("绑定智能终端");
        // The skip action in the header is offered only when the intent flag asks for it.
        if (mIsShowHeaderRightBtn) {
            setRightTitle("跳过");
        }
        showDinSn();

        // A non-empty carId means the car already exists, so its details are fetched from the
        // server. Otherwise the passed entity is shown as it is.
        if (MyTextUtils.isNotEmpty(mCarEntity.getCarId())) {
            mNextBtn.setText("绑定");
            getCarInfo(mCarEntity.getCarId());
        } else {
            mNextBtn.setText("添加");
            updateView(mCarEntity);
        }
    }

    /**
     * An empty din clears the fragment's ID explicitly, while an empty sn leaves whatever SN the
     * fragment already holds.
     */
    private void showDinSn() {
        String id = mCarEntity.getDin();
        if (MyTextUtils.isNotEmpty(id)) {
            mGetDeviceCodeFragment.setID(id);
        } else {
            mGetDeviceCodeFragment.setID("");
        }
        String sn = mCarEntity.getSn();
        if (MyTextUtils.isNotEmpty(sn)) {
            mGetDeviceCodeFragment.setSN(sn);
        }

    }

    /**
     * The car is fetched only to fill the rows; the result does not replace mCarEntity, so submit
     * still sends the entity from the intent. The block dialog is dismissed on every outcome.
     */
    private void getCarInfo(String strCarId) {
        mBlockDialog.show();
        CarWebService.getInstance().getCarInfo(true, strCarId, new MyAppServerCallBack<CarInfoEntity>() {
            @Override
            public void onSucceed(CarInfoEntity carInfoEntity) {
                mBlockDialog.dismiss();
                if (carInfoEntity != null) {
                    updateView(carInfoEntity);
                } else {
                    ToastUtils.show(mActivity, "车信息获取失败");
                }
            }

            @Override
            public void onError(int code, String reason) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, reason);
            }

            @Override
            public void onFailed(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void updateView(CarInfoEntity carInfo) {
        mCarLicense.setHintTextNoTip(carInfo.getLisence(), R.color.black_33);
        String carModel = carInfo.getCarModelName();
        if (MyTextUtils.isNotEmpty(carModel)) {
            // The model name is split on '|'. 'A' shows 'A', 'A|B' shows 'A B', and 'A|B|C' shows
            // 'A B' with 'C' on a second line. Four or more parts leave the brand row unchanged.
            String[] strArray = carModel.split("\\|");
            if(strArray.length == 1){
                mCarBrand.setHintTextNoTip(strArray[0], R.color.black_33);
            }else if (strArray.length == 2){
                mCarBrand.setHintTextNoTip(strArray[0]+" "+strArray[1], R.color.black_33);
            }else if (strArray.length == 3){
                mCarBrand.setHintTextNoTip(strArray[0]+" "+strArray[1]+"\n"+strArray[2], R.color.black_33);
            }
        }
        mCarFull.setHintTextNoTip(carInfo.gasName,R.color.black_33);
        // The mileage is shown through String.valueOf, so a zero value still displays as a number
        // rather than a blank.
        mCarMile.setHintTextNoTip(String.valueOf(carInfo.getFirstMile()), R.color.black_33);
        // A register time of zero is treated as unset and leaves the date row as it was.
        if (carInfo.getRegisterTime() != 0) {
            mCarRegisterDate.setHintTextNoTip(TimeUtils.getDate(carInfo.getRegisterTime(),"yyyy/MM/dd"), R.color.black_33);
        }

    }

    @OnClick(R.id.add_car_next_step_btn)
    void submitClick() {
        // checkoutForm has already shown a toast on failure, so nothing else happens here.
        if (!checkoutForm()) {
            return;
        }
        mGetDeviceCodeFragment.hiddenKeyboard();
        submitRequest();
    }

    /**
     * The ID is checked first, then the SN, stopping at the first empty one. The ID is copied into
     * mCarEntity even when the SN then fails, so the entity can hold a new din without a matching
     * sn.
     */
    private boolean checkoutForm() {
        String id = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(id)) {
            ToastUtils.show(mActivity, getString(R.string.id_unable_empty));
            return false;
        } else {
            mCarEntity.setDin(id);
        }

        String sn = mGetDeviceCodeFragment.getSN();
        if (MyTextUtils.isEmpty(sn)) {
            ToastUtils.show(mActivity, getString(R.string.sn_unable_empty));
            return false;
        } else {
            mCarEntity.setSn(sn);
        }
        return true;
    }

    /**
     * Expects checkoutForm to have passed. The same carId test used in initView picks between
     * binding and adding.
     */
    void submitRequest() {
        mBlockDialog.show();
        if (MyTextUtils.isNotEmpty(mCarEntity.getCarId())) {
            String id = mCarEntity.getDin();
            String sn = mCarEntity.getSn();
            // bindDevice takes the SN before the ID in its argument list.
            CarWebService.getInstance().bindDevice(true, mCarEntity.getCarId(), sn, id, new MyAppServerCallBack<BindCarTask.ResJO>() {
                @Override
                public void onSucceed(BindCarTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, "绑定成功！");
                    // The result is set before finishing so the caller's onActivityResult sees
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

                @Override
                public void onError(int code, String reason) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, reason);
                }

                @Override
                public void onFailed(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        } else {
            // The whole entity, including the din and sn that checkoutForm set, is sent to create
            // the car.
            CarWebService.getInstance().fleetAddCar(true, mCarEntity, new MyAppServerCallBack<FleetAddCarTask.ResJO>() {
                @Override
                public void onSucceed(FleetAddCarTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int code, String reason) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, reason);
                }

                @Override
                public void onFailed(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }

    }

    @OnClick(R.id.header_right_title)
    void rightTextClick() {
        jumpPass();
        setResult(RESULT_OK);
        finish();
    }

    public void jumpPass() {
        mGetDeviceCodeFragment.setID("");
        mGetDeviceCodeFragment.setSN("");
        // The fragment is used unconditionally, but the entity is null-checked before its codes
        // are cleared.
        if (mCarEntity != null) {
            mCarEntity.setDin("");
            mCarEntity.setSn("");
        }
        mGetDeviceCodeFragment.hiddenKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For requests 1009 and 2074, a RESULT_OK from the child screen is passed on and this
        // screen closes too. Any other code or result is ignored.
        switch (requestCode) {
            case 1009:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 2074:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
