/*
 * Acts as a static bridge between Lua and Java. Lua calls its one-String-in, JSON-String-out
 * methods, and Java answers by calling a Lua global function. setAppActivity, setSdkReflecter and
 * setCallFuncName must run before messages flow. sendMsgToSdk needs the reflecter, and
 * sendMsgToGame needs the activity and drops messages while callFuncName is empty. router
 * dispatches a JSON message to any static String method chosen by class and method name. The other
 * methods return a storage path and device identifiers, and fold hashes of the IMEI, Wi-Fi MAC and
 * SIM serial into a UUID string.
 */
package org.cocos2dx.lua;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eclipsesource.json.JsonObject;

import java.lang.reflect.Method;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ULNativeController {
    static AppActivity appActivity;
    static SdkReflecter sdkReflecter;
    /**
     * The empty string means no Lua callback is registered yet. sendMsgToGame checks for exactly
     * this value.
     */
    static String callFuncName = "";

    public static void setAppActivity(AppActivity act){
        appActivity = act;
    }
    public static void setSdkReflecter(SdkReflecter reflecter){
        sdkReflecter = reflecter;
    }


    /**
     * The argument is ignored and only keeps the one-String signature the Lua bridge calls.
     */
    public static String getCallFuncName(String unused){
        JsonObject jo = new JsonObject();
        try{
            jo.set("callFuncName",callFuncName);
            jo.set("ret",true);
        }catch(Exception e){
            jo.set("ret",false);
            jo.set("err",e.toString());
        }

        return jo.toString();
    }

    public static String setCallFuncName(String funcName){
        JsonObject jo = new JsonObject();
        try{
            callFuncName = funcName;
            jo.set("ret",funcName);
            // The new function is called at once with {"ret":funcName}. For example,
            // setCallFuncName("onNative") calls Lua onNative with {"ret":"onNative"}. A failure
            // only adds "err", and callFuncName stays changed.
            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(callFuncName, jo.toString());
        }catch (Exception e){
            jo.set("err",e.toString());
        }

        return jo.toString();
    }

    // Calls the static method(String) named in the message, passing its "params" as JSON text.
    public static String router(String msgStr){
        JsonObject retJson = new JsonObject();
        try{
            JsonObject jo = JsonObject.readFrom(msgStr);
            String className = jo.get("className").asString();
            String methodName = jo.get("methodName").asString();
            // toString gives the JSON text of the value. For example,
            // {"className":"org.cocos2dx.lua.ULNativeController","methodName":"getUUID","params":{}}
            // calls getUUID("{}"). A missing key makes this chain throw, which ends up in "err".
            String params = jo.get("params").toString();
            Class<?> useClass = Class.forName(className);
            if(useClass != null){
                Method useMethod = useClass.getMethod(methodName, String.class);
                // The invoked method's return value is discarded, and the reply is only
                // {"ret":"OK"}.
                useMethod.invoke(null, params);
                retJson.set("ret","OK");
            }else{
                retJson.set("err","has no clas");
            }
        }catch (Exception e){
            Log.e("faak",e.toString());
            retJson.set("err",e.toString());
        }

        return retJson.toString();
    }

    public static String sendMsgToSdk(String msgStr){
        JsonObject jo = new JsonObject();
        try{
            // If setSdkReflecter was never called, this throws and the reply becomes
            // {"ret":false}.
            sdkReflecter.request(msgStr);
            jo.set("info","send msg finished");
            jo.set("ret",true);
        }catch (Exception e){
            jo.set("ret",false);
        }

        return jo.toString();
    }


    public static void sendMsgToGame(final String msgStr){
        try{
            if(callFuncName.equals("")){
                return ;
            }
            // The Lua call is queued for the GL thread. callFuncName is read when the Runnable
            // runs, so a rename made in between applies.
            appActivity.runOnGLThread(new Runnable(){
                public void run(){
                    try{
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(callFuncName, msgStr);
                    }catch(Exception e){
                        Log.e("faak",e.toString());
                    }
                }

            });
        }catch(Exception e){

        }
    }


    public static String getStoragePath(String unused){

        // This fallback is plain text, not JSON. It is returned only if building the path throws.
        String pathStr = "/sdcard/";
        JsonObject jo = new JsonObject();
        try{
            jo.set("path",Environment.getExternalStorageDirectory().getPath()+"/"+appActivity.getPackageName()+"/");
            pathStr = jo.toString();
        }catch(Exception e){

        }



        return pathStr;
    }

    public static String getUUID(String unused){
        JsonObject jo = new JsonObject();
        try{
            jo.set("uuid",getUniqueNumber(Cocos2dxActivity.getContext()));
        }catch(Exception e){
            jo.set("err",e.toString());
        }

        return jo.toString();
    }

    public static String getAndroidID(Context context) {
        String androidID = "Get Android Id Error";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidID;
    }
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm.getDeviceId() may yield null. getUniqueNumber then leaves that part of the UUID
            // at 0.
            imei = tm.getDeviceId();
        } catch (Exception e) {

        }
        return imei;
    }
    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simSerialNumber = tm.getSimSerialNumber();
        } catch (Exception e) {

        }
        return simSerialNumber;
    }
    // IMEI hash in the high bits, MAC and SIM serial hashes OR-ed into the low bits.
    public static String getUniqueNumber(Context context){
        String macAddress = getWLANMACAddress(context);
        String imei = getIMEI(context);
        String simSN = getSimSerialNumber(context);
        long imeiL = 0;
        long macL = 0;
        long iccidL = 0;
        try {
            // The int hash is widened and moved into the high 32 bits. For example, a hash of 1
            // becomes 0x100000000, and a hash of -1 becomes 0xFFFFFFFF00000000.
            imeiL = (long)imei.hashCode() << 32;
        }catch (Exception e){

        }
        try{
            // The widening sign-extends. A negative MAC hash such as -1 sets all 64 bits, so the
            // OR below gives all ones whatever the SIM hash is.
            macL = macAddress.hashCode();
        }catch (Exception e){

        }
        try {
            iccidL = simSN.hashCode();
        }catch (Exception e){

        }

        // Any null input throws in its hashCode block and leaves that part 0. With all three null,
        // the result is "00000000-0000-0000-0000-000000000000".
        return new UUID(imeiL,macL|iccidL).toString();
    }
    public static String getWLANMACAddress(Context context){
        String macAddress= "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // A null info gives the fixed text "No Wifi Device" rather than a MAC address.
            if (info != null){
                macAddress= info.getMacAddress();
            }else{
                macAddress= "No Wifi Device";
            }
        }catch (Exception e){

        }
        return macAddress;
    }
    public static String getBluetoothMACAddress(Context context){
        String btMacAddress= "";
        try{
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null){
                if (ba.isEnabled()){
                    btMacAddress= ba.getAddress();
                }else{
                    btMacAddress= "Bluetooth not open";
                    // When Bluetooth is off, this asks the system to show its enable prompt. The
                    // method still returns "Bluetooth not open" without waiting for the answer.
                    Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    context.startActivity(in);
                }
            }else{
                btMacAddress= "No Bluetooth Device";
            }
        }catch (Exception e){

        }
        return btMacAddress;
    }

}
