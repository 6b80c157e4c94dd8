/*
 * Drives MainActivity under Robolectric through the phone's automatic-time setting. With AUTO_TIME
 * on, the web view with id 100 loads the launch page. Otherwise a non-cancelable "Invalid DATE"
 * dialog appears and the web view does not exist. The dialog's negative button opens the system
 * settings for a result. Its positive button, and a resume or return from settings, check the
 * setting again.
 */
package com.br.branemex.comuacinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launch page is the Cordova start page bundled in the app's assets.
     */
    static final String LAUNCH_URL = "file:///android_asset/www/index.html";

    /** Stands for the phone's own date and time setting. */
    static void setAutomaticTime(int value) {
        // Writes to Robolectric's settings store, which is reset for each test. The manual-time
        // tests never call this, which shows that an unset AUTO_TIME counts as manual time.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, value);
    }

    static String lastLoadedUrl(android.app.Activity activity) {
        // Only valid once the launch page has loaded; while the date dialog shows there is no view
        // with id 100 to cast.
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's handler run and show any new dialog before the test looks at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void automaticTimeLoadsTheLaunchPage() {
        setAutomaticTime(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(LAUNCH_URL, lastLoadedUrl(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void manualTimeShowsTheDateDialogUntilTheSettingChanges() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("Invalid DATE", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(activity.findViewById(100));

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming while time is still manual dismisses the dialog and shows a fresh instance,
        // so the test must fetch the latest dialog again.
        assertNotSame(dialog, again);
        assertNull(activity.findViewById(100));

        // Resuming the activity also checks the setting again and shows yet another dialog.
        controller.pause().resume();
        assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());

        setAutomaticTime(1);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LAUNCH_URL, lastLoadedUrl(activity));
    }

    @Test
    public void enablingAutomaticTimeInTheSettingsLoadsTheLaunchPageOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Leaving for the settings screen stops the activity; restart and resume with AUTO_TIME
        // now on load the launch page without any button press.
        controller.pause().stop();

        setAutomaticTime(1);
        controller.restart().resume();
        assertEquals(LAUNCH_URL, lastLoadedUrl(controller.get()));
    }
}
