package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge. There is no Lua VM: a call to a Lua global is
 * logged with its function's name and value, so a run shows what reached the game.
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + "(" + value + ")");
    }
}
