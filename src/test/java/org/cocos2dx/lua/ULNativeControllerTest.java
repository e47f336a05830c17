/*
 * Robolectric tests of ULNativeController's static bridge between Lua and Java. They cover the SDK
 * request with its immediate acknowledgement and later reply, the stored Lua callback name, the
 * reflective router, and device identifiers read from telephony, Wi-Fi, secure settings and
 * Bluetooth. Lua calls are checked through the log lines the Lua bridge writes as name(value).
 * Delayed work runs by idling the main looper, where Cocos2dxActivity's runOnGLThread posts its
 * runnables.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.launch;
import static org.cocos2dx.lua.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ULNativeControllerTest {
    private static final String LUA = "Cocos2dxLuaJavaBridge";

    /**
     * Written by routed so the router test can read which params text arrived.
     */
    public static String routedParams;

    /** A target for the router. */
    public static void routed(String params) {
        // The router finds this method by name with a single String parameter; the JSON params
        // object arrives as its text.
        routedParams = params;
    }

    @Test
    public void requestReachesTheSdkAndItsReplyTheLuaCallback() throws Exception {
        launch();
        ULNativeController.setCallFuncName("onSdk");
        assertEquals("{\"info\":\"send msg finished\",\"ret\":true}",
                ULNativeController.sendMsgToSdk("{\"cmd\":\"login\"}"));
        // Only the immediate call made by setCallFuncName is logged so far; the SDK reply stays
        // queued on the main looper.
        assertEquals(Collections.singletonList("onSdk({\"ret\":\"onSdk\"})"), logged(LUA));

        // Idling runs the queued reply: the SDK echoes the request with ret false, and it reaches
        // Lua under the callback name set above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onSdk({\"ret\":\"onSdk\"})", "onSdk({\"cmd\":\"login\",\"ret\":false})"),
                logged(LUA));
    }

    @Test
    public void replyWithoutCallbackNameIsDropped() throws Exception {
        launch();
        // Assigning the field directly skips setCallFuncName, so no immediate Lua call is logged;
        // with an empty name the reply is not passed to Lua even after idling.
        ULNativeController.callFuncName = "";
        ULNativeController.sendMsgToSdk("{\"cmd\":\"pay\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), logged(LUA));
    }

    @Test
    public void requestWithoutReflecterFails() {
        // No launch is needed: with the reflecter cleared, the request fails at once with ret
        // false instead of being acknowledged.
        ULNativeController.setSdkReflecter(null);
        assertEquals("{\"ret\":false}", ULNativeController.sendMsgToSdk("{\"cmd\":\"pay\"}"));
    }

    @Test
    public void callbackNameIsKeptAndCalledAtOnce() throws Exception {
        launch();
        assertEquals("{\"ret\":\"onLua\"}", ULNativeController.setCallFuncName("onLua"));
        assertEquals(Collections.singletonList("onLua({\"ret\":\"onLua\"})"), logged(LUA));
        assertEquals("{\"callFuncName\":\"onLua\",\"ret\":true}", ULNativeController.getCallFuncName(""));
    }

    @Test
    public void routerCallsTheNamedMethodOrReportsTheError() throws Exception {
        launch();
        // A successful call returns OK, and the params object reaches the target as JSON text.
        assertEquals("{\"ret\":\"OK\"}", ULNativeController.router("{\"className\":\"org.cocos2dx.lua.ULNativeControllerTest\","
                + "\"methodName\":\"routed\",\"params\":{\"level\":3}}"));
        assertEquals("{\"level\":3}", routedParams);

        // A failure comes back as an err string holding the exception's toString; here one case
        // has an unknown class and the other has no params field.
        assertEquals("{\"err\":\"java.lang.ClassNotFoundException: org.cocos2dx.lua.Missing\"}",
                ULNativeController.router("{\"className\":\"org.cocos2dx.lua.Missing\",\"methodName\":\"routed\",\"params\":1}"));
        assertTrue(ULNativeController.router("{\"className\":\"org.cocos2dx.lua.ULNativeControllerTest\",\"methodName\":\"routed\"}")
                .startsWith("{\"err\":\"java.lang.NullPointerException"));
    }

    @Test
    public void uuidIsMadeFromImeiMacAndSimSerial() throws Exception {
        Activity activity = launch();
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // IMEI, SIM serial and Wi-Fi MAC are set first, and each result is compared with a fixed
        // expected string for these inputs.
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSimSerialNumber("89014103211118510720");
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);

        assertEquals("{\"uuid\":\"9ae7f974-0000-0000-ffff-ffffbfd69bf9\"}", ULNativeController.getUUID(""));
        // With read-phone-state permission withdrawn, the UUID no longer matches the one built
        // with telephony access.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("{\"uuid\":\"00000000-0000-0000-0000-00002f009a58\"}", ULNativeController.getUUID(""));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // getAndroidID returns the ANDROID_ID exactly as stored in secure settings.
        assertEquals("a1b2c3d4e5f60789", ULNativeController.getAndroidID(activity));
    }

    @Test
    public void bluetoothMacOrTheEnableRequestOrNoDevice() throws Exception {
        Activity activity = launch();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
        shadowOf(adapter).setEnabled(true);
        // An enabled adapter yields its address as given.
        assertEquals("00:11:22:AA:BB:CC", ULNativeController.getBluetoothMACAddress(activity));

        shadowOf(adapter).setEnabled(false);
        // A disabled adapter gives a message instead of an address and also starts the system
        // request to enable Bluetooth.
        assertEquals("Bluetooth not open", ULNativeController.getBluetoothMACAddress(activity));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Once Bluetooth is marked unsupported, the no-device message is returned.
        assertEquals("No Bluetooth Device", ULNativeController.getBluetoothMACAddress(activity));
    }
}
