/*
 * Main Cordova activity. It configures AdColony rewarded ads at startup and loads the start page
 * only when the device uses automatic date and time. If that setting is off, a dialog that cannot
 * be cancelled is shown, and it keeps reappearing until the setting is on. onCreate logs, then
 * delegates to safedk_MainActivity_onCreate. The ad listener is static and set during setup, so
 * showAdcolonyReward, called from the plugin, relies on onCreate having run first.
 */
package com.br.branemex.comuacinapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    private static AdColonyAdOptions adOptionsReward;
    private static AdColonyInterstitial adReward;
    /**
     * Set to the application context in onCreate.
     */
    private static Context context;


    private static String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private static String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private static String TAG = "AdColonyDemo";
    private static AdColonyInterstitialListener listenerReward;
    private AlertDialog alertDialog;



    /**
     * Holds the real startup; super.onCreate is called here rather than in onCreate.
     */
    public void safedk_MainActivity_onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        setupRewardAdColony(this);
        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // The start page is loaded from this check, not directly in onCreate.
        createHoraAutomaticaDialog();
    }


    /**
     * True only when the setting reads exactly 1; a missing setting defaults to 0 and counts as
     * false. It uses Settings.Global on API 17 and later, and Settings.System before that.
     */
    public boolean isTimeAutomatic(final Context c)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        }else
        {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the check, so coming back from the settings screen either loads the page or
        // shows the dialog again.
        createHoraAutomaticaDialog();
    }

    public void createHoraAutomaticaDialog()
    {
        // Dismisses any earlier dialog so repeated calls, such as onCreate followed by onResume,
        // do not stack dialogs.
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        if(!isTimeAutomatic(this))
        {
            alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Invalid DATE")
                    .setMessage("To continue the date and time your phone must be in AUTOMATIC mode. Change your phone's settings")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Continue loads the start page once the setting is automatic;
                            // otherwise it rebuilds the dialog.
                            if(isTimeAutomatic(MainActivity.this)) {
                                loadUrl(launchUrl);
                            } else {
                                createHoraAutomaticaDialog();
                            }
                        }
                    })
                    .setNegativeButton("Change", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Opens system settings with request code 0; returning triggers
                            // onResume and a new check.
                            safedk_MainActivity_startActivityForResult(MainActivity.this, new Intent(Settings.ACTION_SETTINGS), 0);
                        }

                        public void safedk_MainActivity_startActivityForResult(MainActivity activity, Intent intent, int requestCode) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/br/branemex/comuacinapp/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                            if (intent == null) {
                                return;
                            }
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            // appView stays null until the first loadUrl, so the start page loads only once across
            // resumes.
            if(appView == null) {
                loadUrl(launchUrl);
            }
        }

    }

    public void setupRewardAdColony(Activity act) {
        // Keeps the screen on during ads and marks GDPR as required with consent string "1".
        AdColonyAppOptions appOptions = new AdColonyAppOptions().setKeepScreenOn(true).setGDPRConsentString("1").setGDPRRequired(true);
        AdColony.configure(act, appOptions, APP_ID, ZONE_ID);


            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    Log.d(TAG, "onReward");

                }
            });

            listenerReward = new AdColonyInterstitialListener() {

                @Override
                public void onRequestFilled(AdColonyInterstitial ad ) {
                    // Each filled request is shown at once, so a request leads straight to an ad
                    // on screen.
                    ad.show();
                    Log.d(TAG, "onRequestFilled");
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    Log.d(TAG, "onRequestNotFilled");
                    // fall back to the AppLovin rewarded ad in the web layer
                    loadUrl("javascript:AppLovinMAX.showRewardedAd('YOUR_APPLOVIN_AD_UNIT_ID')");
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    Log.d(TAG, "onOpened");
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    // Requests a new ad with this same listener, so the replacement is also shown
                    // as soon as it fills.
                    AdColony.requestInterstitial(ZONE_ID, this, adOptionsReward);
                    Log.d(TAG, "onExpiring");
                }
            };

    }

    static public void showAdcolonyReward() {
        // Uses the static listener created by setupRewardAdColony; before setup it is still null.
        AdColony.requestInterstitial(ZONE_ID, listenerReward, adOptionsReward);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {

        // Each touch is reported to DetectTouchUtils before normal dispatch continues.
        DetectTouchUtils.activityOnTouch("org.apache.cordova", me);

        return super.dispatchTouchEvent(me);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.d("Cordova|SafeDK: Execution> Lcom/br/branemex/comuacinapp/MainActivity;->onCreate(Landroid/os/Bundle;)V");
        getIntent();
        safedk_MainActivity_onCreate(savedInstanceState);
    }


}
