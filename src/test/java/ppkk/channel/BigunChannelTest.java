/*
 * Robolectric tests that drive BigunChannel against UnionServer and check what each Heard listener
 * received and which BstSDKManager calls were logged. Setup inits the channel through
 * ExampleGame.startGame, so init already holds one answer when a test body runs. Answers that go
 * through the server need Heard.await to pump the main looper.
 */
package ppkk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.hordroid.usrcck.BstSDKManager;
import com.hordroid.usrcck.units.GCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import ppkk.server.UnionServer;

@RunWith(RobolectricTestRunner.class)
public class BigunChannelTest {
    HttpServer server;
    Activity activity;
    BigunChannel channel;
    Heard init = new Heard("init"), loginOut = new Heard("loginOut"), login = new Heard("login"), heard = new Heard("heard");

    @Before
    public void start() throws Exception {
        server = UnionServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = ExampleGame.startGame(activity, init, loginOut);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Counts SDK calls by the messages logged under tag BstSDKManager that start with call, such
     * as SdkShowLogin.
     */
    static List<String> sdkLog(String call) {
        return ShadowLog.getLogsForTag("BstSDKManager").stream().map(item -> item.msg).filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
    }

    @Test
    public void initHearsTrueOnlyWhenOnCreateWasForwardedForItsApplication() {
        // A new Application is not the one the activity belongs to, so this second init is
        // expected to answer false after setup's true.
        channel.onCreate(new Application());
        channel.mainInit(activity, 0, init, loginOut);
        assertEquals("[true, false]", init.results.toString());
    }

    @Test
    public void loginHearsUnionUserAndShowsSignInAgainOnlyAfter10s() throws Exception {
        channel.login(login);
        login.await(1);
        assertEquals("[true]", login.results.toString());
        assertEquals(12, login.last.get("user_id").length());
        // Asked again within 10 s, the channel must answer without showing sign-in a second time.
        channel.login(login);
        assertEquals(1, sdkLog("SdkShowLogin").size());
        // Advances the main looper's clock by 10 s, after which sign-in must show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        channel.login(login);
        assertEquals(2, sdkLog("SdkShowLogin").size());
    }

    @Test
    public void loginOutHearsTrue() {
        channel.loginOut();
        assertEquals("[true]", loginOut.results.toString());
    }

    @Test
    public void reportDataUploadsEventOfReportTypeAndAnswersOnce() {
        // Pairs of reportType and the eventName the channel must upload: 1 gives 3, 2 gives 4, 9
        // gives 2.
        String[][] cases = {{"1", "3"}, {"2", "4"}, {"9", "2"}};
        for (int i = 0; i < cases.length; i++) {
            channel.reportData(ExampleGame.order(cases[i][0]), heard);
            // Checked without await, so reportData must answer on the caller's thread, once per
            // call.
            assertEquals(i + 1, heard.results.size());
            // The trailing comma keeps eventName=3 from matching a longer value such as 31.
            assertTrue(sdkLog("SdkUploadGameRoleInfo").get(i).contains("eventName=" + cases[i][1] + ","));
        }
    }

    @Test
    public void payShowsUnionOrderAndHearsRechargeAnswer() throws Exception {
        channel.login(login);
        login.await(1);
        channel.pay(ExampleGame.order("1"), heard);
        heard.await(1);
        // SdkShowRecharge as run here reports the recharge failed, so the first answer is false.
        assertEquals("[false]", heard.results.toString());
        // The recharge shown must carry the union's order_sn as both cpOrderID and extrasParams,
        // then the timestamp and 32-hex sign taken from order_info.
        Matcher m = Pattern.compile("cpOrderID=(PK[\\d-]+), extrasParams=(.*?),.* timestamp=\\d+ sign=[0-9a-f]{32}$")
                .matcher(sdkLog("SdkShowRecharge").get(0));
        assertTrue(m.find());
        assertEquals(m.group(1), m.group(2));

        // Reaches the GCallback the channel gave the SDK at init and reports a paid recharge,
        // which must reach heard at once as true.
        Field callback = BstSDKManager.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((GCallback) callback.get(BstSDKManager.getInstance())).sdk_recharge_success("paid");
        assertEquals("[false, true]", heard.results.toString());

        var noMoney = ExampleGame.order("1");
        // UnionServer rejects an /order without money, so the channel must answer false and show
        // no second recharge.
        noMoney.remove("money");
        channel.pay(noMoney, heard);
        // await counts every answer so far, so 3 waits for this third one.
        heard.await(3);
        assertEquals(1, sdkLog("SdkShowRecharge").size());
        assertEquals("[false, true, false]", heard.results.toString());
    }

    @Test
    public void exitHearsTrue() {
        channel.exit(heard);
        assertEquals("[true]", heard.results.toString());
    }
}
