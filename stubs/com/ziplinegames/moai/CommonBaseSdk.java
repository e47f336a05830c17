package com.ziplinegames.moai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.eclipsesource.json.JsonObject;

/**
 * Stand-in for the outside SDK; its sign-in and payment services are not rebuilt. It answers each
 * request through the response method that init names, with the request's own fields and
 * "ret":false, since no real service stands behind it. Each lifecycle method logs its name.
 */
public class CommonBaseSdk {
    private static final String TAG = "CommonBaseSdk";

    private static String responseClassName;

    private static String responseMethodName;

    public static void init(Activity activity, String className, String methodName) {
        responseClassName = className;
        responseMethodName = methodName;
        Log.d(TAG, "init " + activity.getClass().getName() + ", " + className + ", " + methodName);
    }

    public static void JsonAPI(String request) throws Exception {
        JsonObject reply = JsonObject.readFrom(request);
        reply.set("ret", false);
        Class<?> responder = Class.forName(responseClassName);
        responder.getMethod(responseMethodName, String.class).invoke(responder.newInstance(), reply.toString());
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }
}
