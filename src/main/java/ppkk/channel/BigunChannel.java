/*
 * Adapts the ppkk channel interface to the BstSDKManager singleton. Each application and activity
 * lifecycle hook runs the superclass first and then forwards the same event to the SDK. mainInit
 * registers one GCallback that receives every later SDK event: init success hands control back to
 * PPKKDefaultChannel.mainInit, login success passes the channel uid to PPKKHelper.channelLogin,
 * and recharge, logout and exit events complete the listeners stored by pay, mainInit and exit.
 * Those listener fields are shared state, so mainInit must run before any SDK event arrives, and
 * login, pay or exit must have been called before their results come back.
 */
package ppkk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hordroid.usrcck.BstSDKManager;
import com.hordroid.usrcck.model.GameRoleData;
import com.hordroid.usrcck.model.OrderInfo;
import com.hordroid.usrcck.units.GCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;
import ppkk.union.CHParams;
import ppkk.union.PPKKDefaultChannel;
import ppkk.union.PPKKHelper;
import ppkk.union.helper.PPKKSPUtils;

public class BigunChannel extends PPKKDefaultChannel {
    private static final String TAG = BigunChannel.class.getSimpleName();
    int screenOrientation;
    Activity gameMainActivity;
    PKListener mLoginListener;
    PKListener mPayListener;
    PKListener mExitGameListener;
    /**
     * Works as a guard against reopening the login window, not as session state: login sets it
     * when it shows the SDK window, and loginOut or the 10-second timer in login clears it.
     */
    boolean isLogined = false;
    PKListener loginOutListener;
    /**
     * Set by the first chOnCreate call, which makes that method's body run at most once per
     * instance.
     */
    boolean hasInvoke;
    PKListener initListener;
    /**
     * Channel user id from the latest sdk_login_success. It is null until then, and pay sends it
     * with every order as ch_uid.
     */
    private String ch_uid;

    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);
        Log.e(TAG, "attachBaseContext");
        // The same Application object is passed as both arguments.
        BstSDKManager.getInstance().attachBaseContext(app, app);
    }

    @Override
    public void onTerminate(Application application) {
        super.onTerminate(application);
        BstSDKManager.getInstance().onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        super.onConfigurationChanged(application, newConfig);
        BstSDKManager.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory(application);
        BstSDKManager.getInstance().onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        super.onTrimMemory(application, level);
        Log.e(TAG, "onTrimMemory");
        BstSDKManager.getInstance().onTrimMemory(application, level);
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Log.e(TAG, "onAppCreate");
        BstSDKManager.getInstance().onAppCreate(application);
    }
    @Override
    public void mainInit(final Activity gameMainActivity, final int screenOrientation, final PKListener initListener, PKListener loginOutListener) {
        this.gameMainActivity = gameMainActivity;
        this.loginOutListener = loginOutListener;
        this.initListener = initListener;
        this.screenOrientation = screenOrientation;
        // chOnCreate only sets hasInvoke once, so a repeated mainInit call still reaches the SDK
        // init below.
        chOnCreate(gameMainActivity);

        // The init result arrives later through this callback. The game's initListener is
        // completed through the superclass on success, or directly with an empty map and false on
        // failure.
        BstSDKManager.getInstance().init(gameMainActivity, new GCallback() {
            @Override
            public void sdk_init_success() {
                Log.i("GCallback", "初始化成功");
                // The qualified BigunChannel.super is needed inside the anonymous GCallback to
                // reach PPKKDefaultChannel.mainInit with the arguments captured from the outer
                // call.
                BigunChannel.super.mainInit(gameMainActivity, screenOrientation, initListener, loginOutListener);
            }

            @Override
            public void sdk_init_fail() {
                Log.i("GCallback", "初始化失败");
                initListener.onFinish(new HashMap<String, String>(), false);
            }

            @Override
            public void sdk_login_success(String user_id) {
                // Stored before chLogin so that a later pay call includes this uid whatever the
                // server login result.
                ch_uid = user_id;
                chLogin(user_id, "123");
            }

            // A failed SDK login is not reported to mLoginListener. Another login call can show
            // the window again once isLogined has been cleared.
            @Override
            public void sdk_login_fail(int i, String s) {
            }

            @Override
            public void sdk_recharge_success(String s) {
                // Both recharge outcomes finish through mPayListener, which was stored by the most
                // recent pay call.
                chPayEnd(true);
            }

            @Override
            public void sdk_logout() {
                // SDK logout and relogin both notify the game the same way, through
                // loginOutListener with success true.
                chLoginout();
            }

            @Override
            public void sdk_recharge_fail(int i, String s) {
                chPayEnd(false);
            }

            @Override
            public void show_sdk_webview() {
            }

            @Override
            public void show_sdk_webview_width(int i) {
            }

            @Override
            public void js_create_order_success_callback(String s) {
            }

            @Override
            public void close_sdk_rechargewindow() {
            }

            @Override
            public void hide_sdk_loginwindow() {
            }

            @Override
            public void show_float_view(String s) {
            }

            @Override
            public void exit_app() {
                // Reports to the listener stored by the most recent exit call.
                chExit();
            }

            @Override
            public void relogin() {
                chLoginout();
            }
        });
    }

    @Override
    public void login(PKListener loginListener) {
        // Overwritten on every call, even when the window is not reopened, so the SDK login result
        // goes to the latest caller.
        mLoginListener = loginListener;
        Log.e(TAG, "8001--渠道登录");
        // Example: a call at 0 s shows the window and sets the flag. A call at 5 s skips the
        // window. The timer from the first call clears the flag at 10 s, so a call at 12 s shows
        // the window again.
        if (!isLogined) {
            isLogined = true;
            BstSDKManager.getInstance().SdkShowLogin();
        }
        // 10秒后允许再次拉起登录
        PKSession.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLogined = false;
            }
        }, 10000);
    }

    @Override
    public void loginOut() {
        // Clearing the flag lets the next login call show the SDK window immediately instead of
        // waiting for the timer.
        isLogined = false;
        BstSDKManager.getInstance().SdkLogout();
    }

    @Override
    public void reportData(Map<String, String> map, PKListener pkListener) {
        // The superclass handles the report first; the SDK upload below follows it.
        super.reportData(map, pkListener);
        if (map != null) {
            Log.e(TAG, "角色上报：" + map);
        }
        String roleId = map.get("roleId");  // 角色Id
        String roleLevelStr = map.get("roleLevel"); // 角色等级(Int)
        String roleName = map.get("roleName");  // 角色名称
        String serverId = map.get("serverId");  // 区服ID
        String serverName = map.get("serverName");  // 区服名称
        String reportType = map.get("reportType"); //上传类型
        int roleLevel = 1;
        if (roleLevelStr != null) {
            try {
                roleLevel = Integer.parseInt(roleLevelStr);
            } catch (Exception e) {
            }
        }

        int serverIdInt = 1;
        if (serverId != null) {
            try {
                serverIdInt = Integer.parseInt(serverId);
            } catch (Exception e) {
            }
        }
        Map<String, Object> param = new HashMap<>();
        Map<String, String> info = new HashMap<>();


        // Role id, names, server id and level are passed as the raw strings from the map. Fields
        // the game does not report get fixed values.
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(serverId);
        gameRoleData.setServerName(serverName);
        gameRoleData.setRoleId(roleId);
        gameRoleData.setRoleName(roleName);
        gameRoleData.setRoleLevel(roleLevelStr); //角色等级
        gameRoleData.setRoleBalance("1"); //玩家游戏币余额
        gameRoleData.setPartyRoleId("1"); //游戏角色所在帮派ID
        gameRoleData.setRolePower("1"); //战力
        gameRoleData.setVipLevel("1"); //VIP等级
        gameRoleData.setRoleGender("男"); //角色性别
        gameRoleData.setPartyName("1"); //角色所在的帮派
        gameRoleData.setProfessionId("1"); //游戏角色职业ID
        gameRoleData.setProfession("1"); //角色职业
        gameRoleData.setFriendList("[]"); //游戏角色好友列表

        // reportType "1" maps to event "3", "2" maps to "4", and anything else, including null,
        // maps to "2". Calling equals on the literal keeps a missing reportType from throwing.
        if ("1".equals(reportType)) {
            gameRoleData.setEventName("3");
        } else if ("2".equals(reportType)) {
            gameRoleData.setEventName("4");
        } else {
            gameRoleData.setEventName("2");
        }


        BstSDKManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);
    }

    @Override
    public void pay(Map<String, String> map, final PKListener payListener) {
        mPayListener = payListener;
        final String cpOrderId = map.get("cpOrderId"); // cp订单号
        final String money = map.get("money"); // 金额
        final String buyCount = map.get("buyCount"); // 购买商品数量
        final String productId = map.get("productId");  // 商品ID
        final String productName = map.get("productName"); // 商品名称
        final String productDes = map.get("productDes");  // 商品描述
        final String roleId = map.get("roleId");  // 角色Id
        final String roleLevel = map.get("roleLevel"); // 角色等级(Int)
        final String roleName = map.get("roleName");  // 角色名称
        final String serverId = map.get("serverId");  // 区服ID
        final String serverName = map.get("serverName");  // 区服名称
        final String ext = map.get("ext"); //透传参数
        // Extra order parameters for the server order. ch_uid is null here if no SDK login has
        // succeeded yet.
        Map<String, String> h5params = new HashMap<String, String>();//下单的额外参数
        h5params.put("ch_uid", ch_uid);
        // The server order is created first. The SDK recharge window opens only from this success
        // path, and a failed order ends the payment at once with false.
        PPKKHelper.chOrder(map, h5params, new PKListener() {
            @Override
            public void onFinish(Map<String, String> orderMap, boolean isSuccess) {
                if (isSuccess) {
                    String ppkk_order_id = orderMap.get("order_sn");
                    String ppkk_order_info = orderMap.get("order_info");
                    // money must parse as a float; the SDK receives the amount in yuan as that
                    // float, for example "6" gives 6.0.
                    float moneyYuan = Float.parseFloat(money);
                    BigDecimal yuanDecimal = new BigDecimal(moneyYuan);
                    BigDecimal fenPerYuan = new BigDecimal("100");
                    int moneyFenInt = (int) yuanDecimal.multiply(fenPerYuan).floatValue();
                    String moneyFen = moneyFenInt + "";


                    GameRoleData gameRoleData = new GameRoleData();
                    gameRoleData.setServerId(serverId);
                    gameRoleData.setServerName(serverName);
                    gameRoleData.setRoleId(roleId);
                    gameRoleData.setRoleName(roleName);
                    gameRoleData.setRoleLevel(roleLevel); //角色等级
                    gameRoleData.setRoleBalance("1"); //玩家游戏币余额
                    gameRoleData.setPartyRoleId("1"); //游戏角色所在帮派ID
                    gameRoleData.setRolePower("1"); //战力
                    gameRoleData.setVipLevel("1"); //VIP等级
                    gameRoleData.setRoleGender("男"); //角色性别
                    gameRoleData.setPartyName("1"); //角色所在的帮派
                    gameRoleData.setProfessionId("1"); //游戏角色职业ID
                    gameRoleData.setProfession("1"); //角色职业
                    gameRoleData.setFriendList("[]"); //游戏角色好友列表
                    gameRoleData.setEventName("10");
                    OrderInfo orderInfo = new OrderInfo();
                    // The ppkk order_sn, not the game's cpOrderId, is sent both as the CP order id
                    // and as the extras parameter.
                    orderInfo.setCpOrderID(ppkk_order_id);
                    orderInfo.setAmount(moneyYuan);
                    // buyCount must be a decimal integer string, because Integer.parseInt throws
                    // on null or non-numeric text.
                    orderInfo.setCount(Integer.parseInt(buyCount));
                    orderInfo.setGoodsID(productId);
                    orderInfo.setGoodsName(productName);
                    orderInfo.setGoodsDesc(productDes);
                    orderInfo.setExtrasParams(ppkk_order_id);
                    // order_info 格式为 时间戳____签名
                    String[] strings = ppkk_order_info.split("____");
                    // Example: "T____S" yields timestamp T and sign S. Text after a second
                    // separator is dropped, and a value with no separator throws at strings[1].
                    String timestamp = strings[0];
                    String sign = strings[1];
                    BstSDKManager.getInstance().SdkShowRecharge(gameRoleData, orderInfo, timestamp, sign);
                } else {
                    chPayEnd(false);
                }

            }
        });
    }

    @Override
    public void exit(PKListener exitGameListener) {
        mExitGameListener = exitGameListener;
        // The game is told the exit succeeded before the back press is forwarded. A later exit_app
        // event reports to this same listener again through chExit.
        exitGameListener.onFinish(new HashMap<String, String>(), true);
        BstSDKManager.getInstance().onBackPressed();
    }

    public void chOnCreate(Activity activity) {
        // The activity argument is not used; the only effect is setting the flag once.
        if (hasInvoke) {
            return;
        } else {
            hasInvoke = true;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Activity-level configuration changes use a separate SDK method from the Application
        // overload above.
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The Activity is not forwarded; the SDK receives only the request code, permissions and
        // grant results.
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private String getRoleCreateTime(String role_id, boolean isSecond) {
        PPKKSPUtils spUtils = new PPKKSPUtils(PKSession.getApplicationContext());
        String timeStr = spUtils.getString(CHParams.getParams("PPKK_APPID") + role_id, "");
        if (timeStr.length() == 0) {
            timeStr = (isSecond ? (System.currentTimeMillis() / 1000) : System.currentTimeMillis()) + "";
            spUtils.putString(CHParams.getParams("PPKK_APPID") + role_id, timeStr);
        }
        return timeStr;
    }

    private void chPayEnd(boolean isSuccess) {
        // Needs a prior pay call, because pay is the only place that sets mPayListener. The result
        // map is always empty.
        mPayListener.onFinish(new HashMap<String, String>(), isSuccess);
    }

    private void chLoginout() {
        // loginOutListener is set in mainInit. The result map is always empty and success is
        // always true.
        loginOutListener.onFinish(new HashMap<String, String>(), true);
    }

    private void chLogin(String uid, String access_token) {
        Map<String, String> map = new HashMap<>();
        map.put("ch_uid", uid);
        map.put("ch_token", access_token);
        // The channel login reports straight to the listener from the most recent login call, so
        // this class never sees its result.
        PPKKHelper.channelLogin(map, mLoginListener);
    }

    private void chExit() {
        // mExitGameListener is set only by exit, and each call passes an empty map with success
        // true.
        mExitGameListener.onFinish(new HashMap<String, String>(), true);
    }
}
