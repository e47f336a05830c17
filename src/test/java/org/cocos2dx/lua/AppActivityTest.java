/*
 * Robolectric tests that start the app as Android would and check two things: startup connects
 * ULNativeController to the running activity, and every lifecycle event reaches the SDK. The
 * second is observed through the log lines CommonBaseSdk writes under its tag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Starts the app as Android does: the manifest's launcher activity. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager checks the manifest as well; if no
        // launcher activity is declared, intent is null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the returned activity
        // is fully resumed.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The messages that the tag's stand-in has logged in this test. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        // ShadowLog keeps every message logged during the current test, so messages from earlier
        // lifecycle steps are still in the list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startJoinsTheControllerToTheApp() throws Exception {
        launch();
        // The expected path is the external storage root plus the package name and a trailing
        // slash; an empty argument is enough to get it.
        assertEquals("{\"path\":\"" + Environment.getExternalStorageDirectory().getPath() + "/org.cocos2dx.lua/\"}",
                ULNativeController.getStoragePath(""));
    }

    @Test
    public void eachLifecycleCallReachesTheSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Activity activity = controller.get();
        controller.newIntent(new Intent("again"));
        // The request code is arbitrary; receiveResult finds the pending request by its intent and
        // delivers RESULT_OK with no data to onActivityResult.
        activity.startActivityForResult(new Intent("pay"), 7);
        shadowOf(activity).receiveResult(new Intent("pay"), Activity.RESULT_OK, null);
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // Flipping whichever orientation is current guarantees the new configuration differs from
        // the old one.
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // Pausing and stopping, then restarting and resuming, makes onRestart fire; the final stop
        // and destroy reach onDestroy.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        List<String> calls = logged("CommonBaseSdk");
        // containsAll ignores order and repeats, and the list is the failure message, so a failing
        // run shows which calls did arrive.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("onStart", "onRestart", "onResume",
                "onPause", "onStop", "onDestroy", "onNewIntent", "onActivityResult", "onConfigurationChanged")));
    }
}
