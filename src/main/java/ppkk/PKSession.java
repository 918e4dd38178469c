/*
 * Holds process-wide union state: the Application that PPKKDefaultChannel.attachBaseContext
 * stores, which is null until then, and a handler that runs posted answers on the main thread.
 */
package ppkk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** The union's session: the game's Application and the main-thread handler the union answers on. */
public class PKSession {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Application application;

    public static Application getApplicationContext() {
        return application;
    }
}
