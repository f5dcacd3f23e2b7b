/*
 * Takes a photo of a QR code with the camera and decodes it. onCreate reads the view type and car
 * id, then starts the camera, and its result goes to decodePicture. That method either returns the
 * text to the caller or, in bind mode, hands it to QRCodeUtils. setResult(String, String) and
 * chooseToActivity take the parsed device codes and open the bind page, whose result is passed
 * straight back to this activity's caller. A failed decode keeps the activity open so the button
 * can retake the photo.
 */
package com.cyrotia.cqfleet.com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.car.AddCarActivity;
import com.cyrotia.cqfleet.navi.ActivityNav;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picker.utils.ActivityIntentHelper;
import com.cyrotia.cqfleet.picker.utils.ToastUtils;
import com.cyrotia.cqfleet.provider.TempFileProvider;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

/**
 * 扫一扫: 用相机拍一张二维码照片并识别.
 * 扫码 (type 6 等): 返回识别出的文字 (IntentExtra content);
 * 绑定设备 (type 4 或带 carId): 经 QRCodeUtils.onScanQRCodeResult 取设备号、序列号, 打开绑定设备页面.
 */
public class CaptureCodeActivity extends BaseActivity {

    /**
     * Request codes for the camera result and the bind-page result; onActivityResult tells the two
     * apart.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_BIND_DEVICE = 2;
    /**
     * 识别用图片的最长边
     */
    private static final int DECODE_MAX_SIDE = 1600;

    private TextView mTipView;
    private int mType;
    private String mCarId;
    private String mDeviceId;
    private String mSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_code);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle("扫一扫");
        mTipView = (TextView) findViewById(R.id.capture_code_tip);
        findViewById(R.id.capture_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        mType = IntentExtra.getViewStatus(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        // The camera starts on its own only at first creation; after the activity is recreated it
        // waits for the button.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    /**
     * Either the BIND_OF_VIEW type or any non-empty car id selects bind mode, so a car id alone is
     * enough.
     */
    private boolean isBindDevice() {
        return mType == AddCarActivity.BIND_OF_VIEW || MyTextUtils.isNotEmpty(mCarId);
    }

    /**
     * Without camera permission this only asks for it; once it is granted,
     * onRequestPermissionsResult calls back here.
     */
    private void takePicture() {
        if (mPermissionsChecker.lacksPermissions(cameraPermissions)) {
            checkPermissions(cameraPermissions);
        } else {
            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), REQUEST_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (verifyPermissions(grantResults)) {
                takePicture();
            } else {
                // When permission is denied the toast shows and the activity stays open for
                // another try.
                showMissingPermissionToast();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    decodePicture();
                } else {
                    finish();
                }
                break;
            case REQUEST_BIND_DEVICE:
                // The bind page's result code and data pass unchanged to whoever started this
                // activity.
                setResult(resultCode, data);
                finish();
                break;
        }
    }

    private void decodePicture() {
        // Decodes the photo the camera wrote to the temp capture file.
        String text = QRCodeUtils.decodeQRCodeBitmap(loadPicture(TempFileProvider.getTempFilePath(mActivity,
                TempFileProvider.CODE_CAPTURE_IMAGE)));
        if (MyTextUtils.isEmpty(text)) {
            mTipView.setText("未识别到二维码，请对准二维码重新拍照");
            ToastUtils.showFailure(mActivity, "未识别到二维码");
            return;
        }
        if (isBindDevice()) {
            QRCodeUtils.onScanQRCodeResult(mActivity, text);
        } else {
            Intent intent = new Intent();
            IntentExtra.setContent(intent, text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Reads only the image size first, then picks the smallest power-of-two sample size that
     * brings the longest side to 1600 or less. For a 4000×3000 photo, 4000/1 and 4000/2 are both
     * over 1600 but 4000/4 = 1000 is not, so the image decodes at sample size 4, about 1000×750.
     */
    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > DECODE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 设备二维码的设备号和序列号
     */
    public void setResult(String deviceId, String serialNumber) {
        // Only stores and shows the codes; unlike the framework's setResult(int, Intent) it sets
        // no activity result. chooseToActivity reads these fields later.
        mDeviceId = deviceId;
        mSerialNumber = serialNumber;
        mTipView.setText("设备号：" + deviceId + "\n序列号：" + serialNumber);
    }

    /**
     * 带着扫到的设备号、序列号进入绑定设备页面
     */
    public void chooseToActivity() {
        // Uses the codes stored by setResult(String, String), so that call must come first or din
        // and sn are null. The bind page's result comes back under REQUEST_BIND_DEVICE.
        CarInfoEntity carInfoEntity = new CarInfoEntity();
        carInfoEntity.setCarId(mCarId);
        carInfoEntity.setDin(mDeviceId);
        carInfoEntity.setSn(mSerialNumber);
        ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, AddCarActivity.BIND_OF_VIEW,
                REQUEST_BIND_DEVICE, carInfoEntity);
    }
}
