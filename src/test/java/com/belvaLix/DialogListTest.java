/*
 * Tests the DialogList Cordova plugin by calling it the way the page would and checking what
 * Android then shows or sends back. Each test starts MainActivity with automatic time on, finds
 * the plugin through the Cordova web view, and runs an action through `call`. `call` records the
 * results the page would receive and idles the main looper, so dialogs and fragments exist before
 * the assertions run. The shadow web view keeps every URL a web view is asked to load. This lets
 * the tests check page loads and `javascript:` URLs in the order they happen.
 */
package com.belvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.br.branemex.comuacinapp.MainActivity;
import com.br.branemex.comuacinapp.NewActivity;
import com.br.branemex.comuacinapp.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Config swaps the shadow of every WebView in these tests for RecordingWebView, so `loaded`
 * can cast the extracted shadow without failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogListTest.RecordingWebView.class)
public class DialogListTest {

    /**
     * JUnit creates a new instance for each test, so `results` starts empty every time; within one
     * test it collects across calls, as the last test relies on.
     */
    private MainActivity activity;
    private CordovaWebView appView;
    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void startApp() {
        // MainActivityTest shows that without automatic time the activity shows the date dialog
        // and has no view with id 100, so this must be set before the activity is built.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Id 100 is the SystemWebView the activity creates once the launch page loads; its Cordova
        // web view gives access to the plugin manager.
        appView = ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
    }

    /** The page's call: the registered plugin, one argument object; the page hears only the first result. */
    private boolean call(String action, String title, String list, String authorizationUrls) throws Exception {
        // List and authorization URLs are spliced in as raw JSON text, and null leaves that key
        // out. For example, `call("dialog-list","Pick","[\"a\"]","[]")` builds
        // `[{"title":"Pick","list":["a"],"authorizationurls":[]}]`.
        String json = "[{\"title\":\"" + title + "\"" + (list == null ? "" : ",\"list\":" + list)
                + (authorizationUrls == null ? "" : ",\"authorizationurls\":" + authorizationUrls) + "}]";
        CallbackContext page = new CallbackContext("DialogList1", appView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // In Cordova, super marks the context finished once a result without keepCallback
                // is sent, and later sends are dropped. Checking before the super call therefore
                // records exactly what the page would receive.
                if (!isFinished()) {
                    results.add(result);
                }
                super.sendPluginResult(result);
            }
        };
        // The return value is the plugin's "handled" flag. Idling afterwards runs any work the
        // plugin posted to the main thread, such as showing a dialog or fragment.
        boolean handled = appView.getPluginManager().getPlugin("DialogList").execute(action, new JSONArray(json), page);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private void assertResult(PluginResult.Status status, String message) {
        // Status is compared by ordinal because `PluginResult.getStatus` returns an int.
        assertEquals(1, results.size());
        assertEquals(status.ordinal(), results.get(0).getStatus());
        assertEquals(message, results.get(0).getMessage());
    }

    private WebView webViewOf(Fragment fragment) {
        // The fragment's layout holds its own web view under R.id.webView, separate from the
        // activity's view 100.
        return fragment.getView().findViewById(R.id.webView);
    }

    /** Records every URL a web view is asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * One list per shadow, so each WebView keeps its own URLs in load order.
         */
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps ShadowWebView's `getLastLoadedUrl` working alongside the list.
            super.loadUrl(url);
        }
    }

    private static List<String> loaded(WebView wv) {
        return ((RecordingWebView) Shadow.extract(wv)).urls;
    }

    private static String storage(String kind, String key, String value) {
        // Builds the exact `javascript:` URL the plugin is expected to load. For example,
        // `storage("local","LANGUAGE_CODE","en")` gives `javascript:(function() {
        // window.localStorage.setItem('LANGUAGE_CODE',"en"); })()`.
        return "javascript:(function() { window." + kind + "Storage.setItem('" + key + "',\"" + value + "\"); })()";
    }

    @Test
    public void dialogListSendsTheTappedIndex() throws Exception {
        assertTrue(call("dialog-list", "Pick", "[\"a\",\"b\",\"c\"]", "[]"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pick", shadowOf(dialog).getTitle());
        // The dialog's items are the list entries in order, so index 2 is "c".
        assertEquals("c", shadowOf(dialog).getItems()[2].toString());

        shadowOf(dialog).clickOnItem(2);
        // Idling runs the click's dismissal and the result sending before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The message is `2` without quotes, meaning a numeric result. String messages come back
        // JSON-quoted, as the error messages in the last test show.
        assertResult(PluginResult.Status.OK, "2");
    }

    @Test
    public void dialogCanaisHandsTheListToThePage() throws Exception {
        // The list's positions are: page URL, language, user, championship, battle, quest. The
        // authorization list names the host used for the HTTP auth check below.
        call("dialog-canais", "t", "[\"https://tv.test/\",\"pt-BR\",\"user\",\"camp\",\"battle\",\"quest\"]", "[\"https://auth.test/\"]");
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("dialog");
        WebView wv = webViewOf(fragment);
        View loader = fragment.getView().findViewById(R.id.relativeLayoutLoader);
        assertEquals(R.style.You_Dialog, ((DialogList.DialogTv) fragment).getTheme());
        assertEquals("https://tv.test/", shadowOf(wv).getLastLoadedUrl());
        // Until loading progresses, the fragment's web view is hidden and the loader shows.
        assertEquals(View.INVISIBLE, wv.getVisibility());
        assertEquals(View.VISIBLE, loader.getVisibility());

        // At progress 50 the plugin loads five storage scripts after the page URL, so subList(1,
        // 6) skips index 0, the page itself. List items 3, 2 and 1 go to localStorage and items 5
        // and 4 go to sessionStorage, in the order asserted.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 50);
        assertEquals(Arrays.asList(storage("local", "CAMPEONATO", "camp"), storage("local", "USUARIO_LOGADO", "user"),
                storage("local", "LANGUAGE_CODE", "pt-BR"), storage("session", "QUEST_CONFIG", "quest"),
                storage("session", "BATTLE", "battle")), loaded(wv).subList(1, 6));
        assertEquals(View.VISIBLE, loader.getVisibility());

        // Progress 100 hides the loader and loads a script that calls back into the
        // `CallToAnAndroidFunction` interface.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals("javascript:(function() { window.CallToAnAndroidFunction.setVisible() })()", shadowOf(wv).getLastLoadedUrl());
        ((DialogList.DialogTv.myJavaScriptInterface) shadowOf(wv).getJavascriptInterface("CallToAnAndroidFunction")).setVisible();
        // Robolectric runs no JavaScript, so the interface's `setVisible` is invoked directly
        // above; it makes the web view visible.
        assertEquals(View.VISIBLE, wv.getVisibility());

        final String[] credentials = new String[2];
        // Auth requests from "auth.test", the host in the authorization list, are answered through
        // `proceed` with the fixed credentials checked below.
        shadowOf(wv).getWebViewClient().onReceivedHttpAuthRequest(wv, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials[0] = username;
                credentials[1] = password;
            }
        }, "auth.test", "realm");
        assertEquals("YOUR_USERNAME", credentials[0]);
        assertEquals("YOUR_PASSWORD", credentials[1]);
    }

    @Test
    public void dialogCanaisWithFourItemsSetsNoSessionStorage() throws Exception {
        // With only four list items there is no battle or quest entry.
        call("dialog-canais", "t", "[\"https://tv.test/\",\"en\",\"user\",\"camp\"]", "[]");
        WebView wv = webViewOf(activity.getFragmentManager().findFragmentByTag("dialog"));
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 50);
        // Only the page URL and the three localStorage scripts load, and no sessionStorage script.
        // The language script, last of the four, sits at index 3.
        assertEquals(4, loaded(wv).size());
        assertEquals(storage("local", "LANGUAGE_CODE", "en"), loaded(wv).get(3));
    }

    @Test
    public void dialogPropagandaCountsDownAndClosesOnTap() throws Exception {
        // For this action the title field carries the language code, and the list's first item is
        // the ad URL.
        call("dialog-propaganda", "pt-BR", "[\"https://ads.test/a\"]", "[]");
        DialogList.DialogPropaganda fragment = (DialogList.DialogPropaganda) activity.getFragmentManager().findFragmentByTag("dialog-propaganda");
        WebView wv = webViewOf(fragment);
        View spinner = fragment.getView().findViewById(R.id.progressBar);
        TextView message = fragment.getView().findViewById(R.id.textViewInformacao);
        assertEquals(R.style.Dialog_Propaganda, fragment.getTheme());
        assertFalse(fragment.isCancelable());
        assertEquals("https://ads.test/a", shadowOf(wv).getLastLoadedUrl());
        assertTrue(message.getText().toString().startsWith("Por favor, aguarde o carregamento do Anúncio... "));

        // Visibility is reset by hand so that any change afterwards can only come from the
        // progress callback.
        wv.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.VISIBLE);
        // The threshold is 70: progress 69 leaves the web view hidden, and progress 70 shows it
        // and hides the spinner.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 69);
        assertEquals(View.INVISIBLE, wv.getVisibility());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 70);
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        wv.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.VISIBLE);
        ((DialogList.DialogPropaganda.myJavaScriptInterface) shadowOf(wv).getJavascriptInterface("CallToAnAndroidFunction")).setVisible();
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        // Advancing the looper clock 13 seconds runs the scheduled message updates until the ready
        // text replaces the waiting text.
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertEquals("Pronto, aperte aqui para fechar o Anúncio", message.getText().toString());
        message.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog may be null after dismissal, so either null or not showing passes.
        assertFalse(fragment.getDialog() != null && fragment.getDialog().isShowing());
        assertEquals("ads.test", DialogList.DialogPropaganda.getDomainName("https://ads.test/a?b=c"));
    }

    @Test
    public void dialogPropagandaSpeaksEnglishForOtherLanguages() throws Exception {
        call("dialog-propaganda", "en", "[\"https://ads.test/a\"]", "[]");
        TextView message = activity.getFragmentManager().findFragmentByTag("dialog-propaganda").getView().findViewById(R.id.textViewInformacao);
        // With "en", and not "pt-BR", both the waiting text and the ready text are in English.
        assertTrue(message.getText().toString().startsWith("Please wait for the AD to load..."));
        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertEquals("Done, press here to close the AD", message.getText().toString());
    }

    @Test
    public void adcolonyFallsBackToTheWebRewardedAd() throws Exception {
        assertTrue(call("ADCOLONY", "t", "[]", "[]"));
        // The action is handled, and the app's main web view, not a fragment's, is told to run the
        // rewarded-ad script.
        assertEquals("javascript:AppLovinMAX.showRewardedAd('YOUR_APPLOVIN_AD_UNIT_ID')", shadowOf((WebView) appView.getView()).getLastLoadedUrl());
    }

    @Test
    public void newActivityLoadsTheTitleUrl() throws Exception {
        // For this action the title field is the URL to open. The immediate OK result is the
        // number 0.
        call("newActivity", "https://new.test/page", "[]", "[]");
        assertResult(PluginResult.Status.OK, "0");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://new.test/page", intent.getStringExtra("url"));

        // Building NewActivity from the recorded intent checks that the "url" extra reaches that
        // activity's own web view, id 100.
        NewActivity started = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        assertEquals("https://new.test/page", shadowOf((WebView) started.findViewById(100)).getLastLoadedUrl());
    }

    @Test
    public void unknownActionOrMissingArgumentsIsAnErrorAndShowsNothing() throws Exception {
        // Each failing call returns false and sends one ERROR result, so three calls leave exactly
        // three results in call order.
        assertFalse(call("nothing", "t", "[\"a\"]", "[]"));
        assertFalse(call("dialog-list", "t", null, "[]"));
        assertFalse(call("dialog-list", "t", "[\"a\"]", null));
        assertEquals(3, results.size());
        for (PluginResult result : results) {
            assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        }
        assertEquals("\"Invalid action\"", results.get(0).getMessage());
        // These messages are org.json's texts for a missing key, JSON-quoted because the results
        // carry strings. A missing list is reported even though the authorization list is present.
        assertEquals("\"No value for list\"", results.get(1).getMessage());
        assertEquals("\"No value for authorizationurls\"", results.get(2).getMessage());
        // No dialog is shown for any of the three failing calls.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
