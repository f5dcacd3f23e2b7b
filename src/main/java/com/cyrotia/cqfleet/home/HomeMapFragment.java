/*
 * Shows a map through a ZoomMapManager driven by a HomeMapController, with a
 * HomeMapDetailFunctionView as its control panel. onViewCreated calls initMap, which connects
 * manager, controller and panel and starts the controller on the logged-in user's org. onResume
 * and setUserVisibleHint both reread the current user and restart the controller only for
 * managers; becoming visible as a non-manager clears the map instead. A flag on MainActivity
 * records whether this page is the visible one, and onResume only restarts the map when it is.
 */
package com.cyrotia.cqfleet.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.AppHelper;
import com.cyrotia.cqfleet.BaseFragment;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.home.location.HomeMapController;
import com.cyrotia.cqfleet.home.location.HomeMapDetailFunctionView;
import com.cyrotia.cqfleet.map.ZoomMapManager;
import com.cyrotia.cqfleet.map.model.ZoomMapMarker;
import com.cyrotia.cqfleet.webserver.result.UserInfoEntity;

public class HomeMapFragment extends BaseFragment {

    @InjectView(R.id.function_layout)
    HomeMapDetailFunctionView mFunctionView;
    private ZoomMapManager mMapManager;
    private HomeMapController mHomeMapController;

    private UserInfoEntity mUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_map_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initMap();
    }

    private void initMap() {
        // The manager uses the map fragment at R.id.mapFragment inside this fragment's layout.
        mMapManager = ZoomMapManager.create(mActivity, this, R.id.mapFragment, false);
        mHomeMapController = new HomeMapController(mActivity, mMapManager, mFunctionView);
        mUserInfo = AppHelper.getInstance().getUserData().getLoginUserData();
        // initMap passes false here, while setOrg passes true when the org is changed later.
        mHomeMapController.setOrgId(mUserInfo.getOrgId(), false);
        mFunctionView.setController(mHomeMapController);
        mFunctionView.setMapTrafficBtn(mMapManager);

        mFunctionView.setFunctionCallBack(new HomeMapDetailFunctionView.FunctionCallBack() {
            @Override
            public void onOverview() {
                mHomeMapController.setFollowStatus(false);
                mHomeMapController.setMapFrameForAllScreen();
            }
        });
        mFunctionView.setCarItemClick(new HomeMapDetailFunctionView.CarItemClick() {
            @Override
            public void onCarItemClick(ZoomMapMarker item) {
                mHomeMapController.clickMarker(item);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when MainActivity reports this page as current, so a resume behind another
        // page leaves the map paused.
        if (mActivity instanceof MainActivity) {
            if (((MainActivity) mActivity).isHomeMapFragment()) {
                mUserInfo = AppHelper.getInstance().getUserData().getLoginUserData();
                mFunctionView.managerAuthority(mUserInfo.isManager());
                // The controller is null until initMap has run, and non-managers never get
                // onResume here.
                if (mHomeMapController != null) {
                    if (mUserInfo.isManager()) {
                        mHomeMapController.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always goes to the controller, whatever the user's role.
        if (mHomeMapController != null) {
            mHomeMapController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeMapController != null) {
            mHomeMapController.onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mActivity != null && mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).setHomeMapFragment(true);
            }
            mUserInfo = AppHelper.getInstance().getUserData().getLoginUserData();
            // The pager can make this page visible before its view exists.
            if (mFunctionView != null) {
                mFunctionView.managerAuthority(mUserInfo.isManager());
            }
            if (mHomeMapController != null) {
                if (mUserInfo.isManager()) {
                    mHomeMapController.onResume();
                } else {
                    // Non-managers get an empty map rather than a paused one.
                    mHomeMapController.clearMap();
                }
            }
        } else {
            // Becoming hidden clears the MainActivity flag and pauses the controller, so onResume
            // skips it until the page is shown again.
            if (mActivity != null && mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).setHomeMapFragment(false);
            }
            if (mHomeMapController != null) {
                mHomeMapController.onPause();
            }
        }
    }

    /**
     * Requires initMap to have run, since mHomeMapController is used without a null check.
     */
    public void setOrg(String orgId, String orgName) {
        // The controller is switched first, then the panel shows the new org's id and name.
        mHomeMapController.setOrgId(orgId, true);
        mFunctionView.setOrg(orgId, orgName);
    }
}
