/*
 * Secondary Cordova activity that loads the URL passed in its "url" extra, which DialogList's
 * newActivity action fills from its title. It handles background start and touch reporting the
 * same way MainActivity does.
 */
package com.br.branemex.comuacinapp;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import org.apache.cordova.CordovaActivity;

public class NewActivity extends CordovaActivity
{
    public void safedk_NewActivity_onCreate(Bundle savedInstanceState)
    {
        // Must run before loadUrl so Cordova's activity setup is done.
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // getStringExtra returns null when the intent has no "url" extra.
        loadUrl(getIntent().getStringExtra("url"));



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
        // Logs the call, then delegates the real startup to safedk_NewActivity_onCreate.
        Logger.d("Cordova|SafeDK: Execution> Lcom/br/branemex/comuacinapp/NewActivity;->onCreate(Landroid/os/Bundle;)V");
        getIntent();
        safedk_NewActivity_onCreate(savedInstanceState);
    }



}
