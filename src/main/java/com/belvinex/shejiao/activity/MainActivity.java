/*
 * Hosts the main navigation fragment, asks for location permission on first creation, logs in to
 * IM each time the screen starts, and stores a successful location fix on the user manager.
 * Permission results go to a helper that calls back into the granted and rationale methods here.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.fragment.MainNavFragment_03;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.LocationModel;
import com.belvinex.tim.TIMManager;

import app.location.LocationCallback;
import permissions.dispatcher.PermissionRequest;

/**
 * 主页：登录后进入，底部导航下是消息页；打开时连接 IM 并定位一次
 */
public class MainActivity extends BaseActivity implements LocationCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, so adding it again would give a second copy, and the permission prompt is not
        // repeated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MainNavFragment_03())
                    .commit();
            MainLocationPermissions.requestLocationPermission(this);
        }
    }

    /** The IM connection starts once the messages tab listens to it. */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background.
        TIMManager.getInstance().login();
    }

    void onLocationPermissionGranted() {
        locateOnce(this);
    }

    /**
     * The request is passed along with the rationale text so the user's answer can continue or
     * cancel it.
     */
    void onLocationPermissionRationale(PermissionRequest request) {
        showPermissionRationale(R.string.location_permission_rationale, request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainLocationPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onLocationSuccess(LocationModel model) {
        UserManager.getInstance().setLocation(model);
    }
}
