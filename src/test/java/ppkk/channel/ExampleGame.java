/*
 * Runnable example of a game's whole session against BigunChannel: start UnionServer, init, sign
 * in, report the role, pay, sign out and exit, waiting for each answer before the next step. Its
 * helpers order and startGame also build the setup for BigunChannelTest.
 */
package ppkk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import ppkk.server.UnionServer;

/** The start: plays a game's part against BigunChannel, with the union server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** A game's role, with an order of 60 gems for 6 yuan. */
    static Map<String, String> order(String reportType) {
        Map<String, String> map = new HashMap<>();
        // Flat key, value pairs read two at a time; each call returns a new map, so a test may
        // remove keys from it.
        String[] pairs = {"roleId", "r1", "roleName", "Hero", "roleLevel", "12", "serverId", "3", "serverName", "S3",
                "cpOrderId", "cp-1001", "money", "6", "buyCount", "1", "productId", "gem60", "productName", "60 gems",
                "productDes", "a bag of 60 gems", "reportType", reportType};
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** As a game does: forwards its Application's hooks, then inits the channel on its main Activity. */
    static BigunChannel startGame(Activity activity, Heard init, Heard loginOut) {
        // The same Application Robolectric attaches to built activities, which BigunChannelTest
        // shows init needs to answer true.
        Application app = RuntimeEnvironment.getApplication();
        BigunChannel channel = new BigunChannel();
        // The Application must be attached and created before mainInit, as a game's Application
        // runs before its Activity.
        channel.attachBaseContext(app);
        channel.onCreate(app);
        channel.mainInit(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, init, loginOut);
        return channel;
    }

    @Test
    public void play() throws Exception {
        // Prints Robolectric's log, including the SDK's lines, to the console.
        ShadowLog.stream = System.out;
        HttpServer server = UnionServer.start();
        try {
            Heard init = new Heard("mainInit"), login = new Heard("login"), report = new Heard("reportData"),
                    pay = new Heard("pay"), loginOut = new Heard("loginOut"), exit = new Heard("exit");
            BigunChannel channel = startGame(Robolectric.buildActivity(Activity.class).setup().get(), init, loginOut);
            init.await(1);
            channel.login(login);
            login.await(1);
            channel.reportData(order("1"), report);
            report.await(1);
            channel.pay(order("1"), pay);
            pay.await(1);
            // Answers the loginOut listener given at init rather than a new one.
            channel.loginOut();
            loginOut.await(1);
            channel.exit(exit);
            exit.await(1);
        } finally {
            // Frees PPKK_URL's port even when a step throws, so later tests can bind it.
            server.stop(0);
        }
    }
}
