/*
 * Base for channel adapters: a game forwards its Application and Activity hooks here and calls
 * mainInit, login, reportData, pay, loginOut and exit. The defaults only record the Application
 * for the union and answer mainInit and reportData with success at once. Every other hook does
 * nothing, and login, loginOut, pay and exit are left to subclasses.
 */
package ppkk.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;

/** The base every channel extends: the union's own part of each hook; a channel adds its SDK's part. */
public abstract class PPKKDefaultChannel {

    /**
     * Must run before anything reads PKSession.getApplicationContext; an override that skips this
     * call leaves it null.
     */
    public void attachBaseContext(Application app) {
        PKSession.application = app;
    }

    public void onCreate(Application application) {}
    public void onTerminate(Application application) {}
    public void onConfigurationChanged(Application application, Configuration newConfig) {}
    public void onLowMemory(Application application) {}
    public void onTrimMemory(Application application, int level) {}

    /** Finishes the union's init. */
    public void mainInit(Activity gameMainActivity, int screenOrientation, PKListener initListener, PKListener loginOutListener) {
        // Answers on the caller's thread before returning, with an empty map; loginOutListener is
        // not kept here.
        initListener.onFinish(new HashMap<String, String>(), true);
    }

    public abstract void login(PKListener loginListener);

    public abstract void loginOut();

    public void reportData(Map<String, String> map, PKListener pkListener) {
        pkListener.onFinish(new HashMap<String, String>(), true);
    }

    public abstract void pay(Map<String, String> map, PKListener payListener);

    public abstract void exit(PKListener exitGameListener);

    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onRestart() {}
    public void onDestroy() {}
    public void onNewIntent(Intent intent) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
