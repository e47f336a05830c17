/*
 * Starts the game's Android side: on creation it hands this activity and one SDK reflecter to
 * ULNativeController's static setters, then relays each lifecycle, new-intent, activity-result and
 * configuration callback to that reflecter. Every override runs the superclass step first, so the
 * reflecter sees the activity only after the engine has handled the same event.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: joins ULNativeController to this activity and to the SDK's reflecter,
 * and forwards each lifecycle call to the reflecter.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Created with the activity, so each AppActivity owns its own reflecter, and the controller is
     * given this same object in onCreate.
     */
    private final SdkReflecter sdkReflecter = new GameSdkReflecter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, which sets Cocos2dxActivity's static context,
        // and before the reflecter's onCreate, so the controller already holds both the activity
        // and the reflecter when the SDK side starts.
        ULNativeController.setAppActivity(this);
        ULNativeController.setSdkReflecter(sdkReflecter);
        sdkReflecter.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkReflecter.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkReflecter.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkReflecter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkReflecter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkReflecter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkReflecter.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkReflecter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkReflecter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkReflecter.onConfigurationChanged(newConfig);
    }
}
