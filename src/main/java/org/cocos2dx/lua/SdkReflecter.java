/*
 * Bridges Activity lifecycle callbacks and JSON requests to an SDK class that is loaded by name at
 * runtime, calling its static methods by reflection. onCreate has to run first. Its init step
 * looks up every needed method once and caches it in the static methodMap, which all instances
 * share. The SDK's own init then receives the activity, this subclass's class name and the string
 * "response". Every later call fetches the cached Method by name and invokes it. If loading
 * failed, the map stays empty and each call only logs an error. Subclasses decide where replies go
 * by implementing response.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class SdkReflecter {

    private static final String METHOD_ACTIVITYRESULT = "onActivityResult";

    private static final String METHOD_CONFIGURATIONCHANGED = "onConfigurationChanged";

    private static final String METHOD_DESTROY = "onDestroy";

    private static final String METHOD_INIT = "init";

    private static final String METHOD_JSONAPI = "JsonAPI";

    private static final String METHOD_NEWINTENT = "onNewIntent";

    private static final String METHOD_PAUSE = "onPause";

    private static final String METHOD_RESTART = "onRestart";

    private static final String METHOD_RESUME = "onResume";

    private static final String METHOD_START = "onStart";

    private static final String METHOD_STOP = "onStop";

    private static final String SDK_CLASS_NAME = "com.ziplinegames.moai.CommonBaseSdk";

    /**
     * A compile-time true, so logError and logDebug always write to the log. Setting it false
     * silences both helpers.
     */
    private static final boolean DEBUG = true;

    private static final String LOG_TAG = "commonBaseSdk";

    /**
     * Filled only by init, and all or nothing. Being static, it is shared across instances, so
     * only the first successful onCreate loads and initialises the SDK.
     */
    private static HashMap<String, Method> methodMap = new HashMap<String, Method>();

    public abstract void response(String response);

    /**
     * The request is passed through unchanged as the single String argument of the SDK's JsonAPI
     * method.
     */
    public void request(String request) {
        logDebug("request:" + request);
        invoke(METHOD_JSONAPI, request);
    }

    public void onCreate(Activity activity) {
        // init returns false both on failure and when the map is already loaded. In either case a
        // repeated onCreate does not call the SDK's init again.
        if (init()) {
            // getClass() yields the runtime subclass, so a GameSdkReflecter instance passes
            // "org.cocos2dx.lua.GameSdkReflecter".
            invoke(METHOD_INIT, activity, getClass().getName(), "response");
            logDebug("SdkReflecter init ok");
        }
    }

    public void onPause() {
        invoke(METHOD_PAUSE);
    }

    public void onStop() {
        invoke(METHOD_STOP);
    }

    public void onResume() {
        invoke(METHOD_RESUME);
    }

    public void onStart() {
        invoke(METHOD_START);
    }

    public void onRestart() {
        invoke(METHOD_RESTART);
    }

    public void onDestroy() {
        invoke(METHOD_DESTROY);
    }

    public void onNewIntent(Intent intent) {
        invoke(METHOD_NEWINTENT, intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ints are autoboxed to Integer in the varargs array. Method.invoke unboxes them to
        // match the Integer.TYPE parameters registered in init.
        invoke(METHOD_ACTIVITYRESULT, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke(METHOD_CONFIGURATIONCHANGED, newConfig);
    }

    protected static void logError(String message) {
        if (DEBUG) {
            Log.e(LOG_TAG, message);
        }
    }

    protected static void logDebug(String message) {
        if (DEBUG) {
            Log.d(LOG_TAG, message);
        }
    }

    /**
     * Any failure here is only logged or printed. Callers cannot tell whether the SDK method ran.
     */
    private static void invoke(String methodName, Object... args) {
        Method method = methodMap.get(methodName);
        if (method != null) {
            try {
                // The receiver is null because the SDK methods are called as static methods.
                method.invoke(null, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            logError("can't find method by name: " + methodName);
        }
    }

    private boolean init() {
        boolean result;

        try {
            // A non-empty map means an earlier init succeeded, so the lookup is skipped and false
            // is returned.
            if (methodMap.size() > 0) {
                result = false;
            } else {
                Class<?> clazz = Class.forName(SDK_CLASS_NAME);

                // getMethod only finds public methods. Any missing signature throws
                // NoSuchMethodException, which drops to the catch below.
                methodMap.put(METHOD_INIT, clazz.getMethod(METHOD_INIT, Activity.class, String.class, String.class));

                methodMap.put(METHOD_DESTROY, clazz.getMethod(METHOD_DESTROY));

                methodMap.put(METHOD_START, clazz.getMethod(METHOD_START));

                methodMap.put(METHOD_RESTART, clazz.getMethod(METHOD_RESTART));

                methodMap.put(METHOD_PAUSE, clazz.getMethod(METHOD_PAUSE));

                methodMap.put(METHOD_STOP, clazz.getMethod(METHOD_STOP));

                methodMap.put(METHOD_RESUME, clazz.getMethod(METHOD_RESUME));

                methodMap.put(METHOD_ACTIVITYRESULT, clazz.getMethod(METHOD_ACTIVITYRESULT, Integer.TYPE, Integer.TYPE, Intent.class));

                methodMap.put(METHOD_NEWINTENT, clazz.getMethod(METHOD_NEWINTENT, Intent.class));

                methodMap.put(METHOD_CONFIGURATIONCHANGED, clazz.getMethod(METHOD_CONFIGURATIONCHANGED, Configuration.class));

                methodMap.put(METHOD_JSONAPI, clazz.getMethod(METHOD_JSONAPI, String.class));

                result = true;
            }
        } catch (Exception e) {
            // The clear discards entries already added before a failure, so no partial set is
            // kept. Every later invoke then logs "can't find method".
            methodMap.clear();
            logError("Reflect CommonBaseSdk err:" + e.toString());
            result = false;
        }
        return result;
    }
}
