// Stand-in for the Bigun channel SDK (sign-in and billing), which can't be had here. It signs in a guest kept in
// the Application's SharedPreferences, logs what it is told, and answers every recharge unpaid.
package com.hordroid.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.hordroid.usrcck.model.GameRoleData;
import com.hordroid.usrcck.model.OrderInfo;
import com.hordroid.usrcck.units.GCallback;

import java.util.UUID;

public class BstSDKManager {
    private static final String TAG = "BstSDKManager";
    private static final BstSDKManager INSTANCE = new BstSDKManager();
    private Application application;
    private GCallback callback;

    public static BstSDKManager getInstance() {
        return INSTANCE;
    }

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void init(Activity activity, GCallback callback) {
        this.callback = callback;
        if (application != null && activity.getApplication() == application) {
            callback.sdk_init_success();
        } else {
            callback.sdk_init_fail();
        }
    }

    public void SdkShowLogin() {
        SharedPreferences sp = application.getSharedPreferences("bst_sdk", Context.MODE_PRIVATE);
        String userId = sp.getString("guest_id", null);
        if (userId == null) {
            userId = "guest_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("guest_id", userId).apply();
        }
        Log.i(TAG, "SdkShowLogin: " + userId);
        callback.sdk_login_success(userId);
    }

    public void SdkLogout() {
        callback.sdk_logout();
    }

    public void SdkUploadGameRoleInfo(GameRoleData gameRoleData) {
        Log.i(TAG, "SdkUploadGameRoleInfo: " + gameRoleData);
    }

    public void SdkShowRecharge(GameRoleData gameRoleData, OrderInfo orderInfo, String timestamp, String sign) {
        Log.i(TAG, "SdkShowRecharge: " + gameRoleData + " " + orderInfo + " timestamp=" + timestamp + " sign=" + sign);
        callback.sdk_recharge_fail(-1, "unpaid");
    }

    public void attachBaseContext(Context base, Application application) {}
    public void onTerminate(Application application) {}
    public void onConfigurationChanged(Application application, Configuration newConfig) {}
    public void onLowMemory(Application application) {}
    public void onTrimMemory(Application application, int level) {}
    public void onBackPressed() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onRestart() {}
    public void onDestroy() {}
    public void onNewIntent(Intent intent) {}
    public void onActivityConfigurationChanged(Configuration newConfig) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
