/*
 * Implements a Cordova plugin that reads a title, a "list" array and an "authorizationurls" array
 * from the first argument, stores them in static fields, and then acts on the action name.
 * Depending on the action, it shows a native item picker, opens one of two web-view dialog
 * fragments, requests a rewarded ad, or starts a second activity. The two fragments get no
 * arguments; they read the static arrayList and title when they build and load their pages. A
 * later execute call therefore changes what an open or future dialog sees. Dialog work is posted
 * to the activity's UI thread.
 */
package com.belvaLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.br.branemex.comuacinapp.MainActivity;
import com.br.branemex.comuacinapp.NewActivity;
import com.br.branemex.comuacinapp.R;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogList extends CordovaPlugin {

    /**
     * Positional values shared with both fragments: index 0 is the page URL. DialogTv copies
     * indexes 1 to 3 into page storage, and indexes 4 and 5 only when there are exactly six
     * entries.
     */
    public static List<String> arrayList;
    /**
     * Rebuilt from "authorizationurls" on every execute call.
     */
    public static List<String> arrayListAuthorizationUrls;
    /**
     * Serves as the language check in DialogPropaganda (only "pt-BR" selects Portuguese) and as
     * the URL handed to NewActivity.
     */
    public static String title;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {

        try {
            // Throws when data is empty or its first element is not an object; the outer catch
            // then reports the error.
            JSONObject arg_object = data.getJSONObject(0);

            // Every action needs "title", "list" and "authorizationurls", even ADCOLONY, because
            // these reads throw on a missing key before the action is checked.
            title = arg_object.getString("title");
            JSONArray jsonArray = arg_object.getJSONArray("list");
            // A new list replaces the previous one on each call, so fragments that read arrayList
            // later see the latest call's values.
            arrayList = new ArrayList<String>();

            for(int i = 0, size= jsonArray.length(); i < size; i++) {

                // An element that getString rejects is skipped. Every later element then moves
                // down one index, which shifts the positional meanings the fragments rely on.
                try {

                    arrayList.add(jsonArray.getString(i));

                } catch (JSONException je) {

                    je.printStackTrace();

                }

            }


            JSONArray jsonArrayAuth = arg_object.getJSONArray("authorizationurls");
            arrayListAuthorizationUrls = new ArrayList<String>();
            for(int i = 0, size= jsonArrayAuth.length(); i < size; i++) {

                try {
                    // Each URL is logged under the tag "AUTHURL" followed by its index, for
                    // example "AUTHURL0".
                    Log.d("AUTHURL" + i,jsonArrayAuth.getString(i));
                    arrayListAuthorizationUrls.add(jsonArrayAuth.getString(i));

                } catch (JSONException je) {

                    je.printStackTrace();

                }

            }


            if ("dialog-list".equals(action)) {

                // Copied into an array before posting, so the picker shows this call's entries
                // even if arrayList is replaced before the runnable runs.
                final CharSequence[] items = arrayList.toArray(new CharSequence[arrayList.size()]);
                this.cordova.getActivity().runOnUiThread(new Runnable() {

                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setTitle(title);

                        builder.setItems(items, new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int item) {

                                dialog.dismiss();

                                // Sends the zero-based position of the tapped entry; tapping the
                                // third entry sends 2. Closing the dialog without tapping an entry
                                // sends nothing.
                                callbackContext.success(item);

                            }

                        });

                        builder.create();

                        builder.show();

                    }


                });

                // Returns before the user picks; the result arrives later through callbackContext.
                return  true;
            }

            else if("dialog-canais".equals(action))
            {
                this.cordova.getActivity().runOnUiThread(new Runnable() {

                    public void run() {

                        // This action sends neither success nor error; the true return value is
                        // the only result.
                        showDialog(cordova.getActivity(),"dialog-canais");
                    }


                });
                return  true;

            }

            else if("dialog-propaganda".equals(action)) {


                this.cordova.getActivity().runOnUiThread(new Runnable() {

                    public void run() {

                        showDialog(cordova.getActivity(), "dialog-propaganda");

                    }


                });

                return true;
            }

            else if("ADCOLONY".equals(action)) {

                // Runs on the calling thread and sends no callback. It depends on MainActivity
                // having set up its ad listener.
                MainActivity.showAdcolonyReward();

                return  true;
            }


            else if("newActivity".equals(action)) {


                // The current title, not a list entry, becomes the "url" extra that NewActivity
                // loads.
                Intent intent = new Intent(cordova.getActivity(), NewActivity.class);
                intent.putExtra("url",title);
                safedk_Activity_startActivity(cordova.getActivity(), intent);
                // Reports success as soon as the activity is started, before its page loads.
                callbackContext.success(0);
                return true;
            }

            callbackContext.error("Invalid action");
            return false;
        } catch(Exception e) {

            System.err.println("Exception: " + e.getMessage());

            callbackContext.error(e.getMessage());

            return false;

        }

    }


    /**
     * Sets the fragment's static context before showing it, because the fragment's Toast and
     * JavaScript bridge read that field rather than an argument.
     */
    void showDialog(Context context, String dialogName) {


        try {

            if ("dialog-canais".equals(dialogName)) {

                FragmentTransaction transaction = this.cordova.getActivity().getFragmentManager().beginTransaction();
                DialogFragment newFragment = DialogTv.newInstance(context);
                DialogTv.context = context;
                newFragment.show(transaction, "dialog");

            } else if ("dialog-propaganda".equals(dialogName)) {


                FragmentTransaction transaction = this.cordova.getActivity().getFragmentManager().beginTransaction();
                DialogFragment newFragment = DialogPropaganda.newInstance(context);
                DialogPropaganda.context = context;
                // Kept in a static field so the countdown's click handler can dismiss the most
                // recently created instance.
                DialogPropaganda.instancia = (DialogPropaganda) newFragment;
                newFragment.show(transaction, "dialog-propaganda");


            }

        }

        catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * Logs the call, returns without doing anything for a null intent, passes the intent to
     * BrandSafetyUtils under the Cordova package name, and then starts the activity.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.apache.cordova");
        activity.startActivity(intent);
    }


    /**
     * Dialog that loads arrayList.get(0) in a web view behind a loader. On each progress event it
     * writes list values into page storage, and it reveals the web view once the page calls
     * setVisible through the bridge.
     */
    public static class DialogTv extends DialogFragment {

        /**
         * Set by showDialog; the bridge casts it to Activity to reach the UI thread.
         */
        static Context context;
        private View view;
        private WebView wv;
        private ProgressBar progressBar;
        private RelativeLayout relativeLayoutLoader;


        // destroy webview on detach

        @Override

        public void onDetach() {

            super.onDetach();

            wv.destroy();

        }

        /**
         * The context argument is not stored here; showDialog assigns the static field itself.
         */
        static DialogTv newInstance(Context context) {

            DialogTv f = new DialogTv();

            f.setStyle(DialogFragment.STYLE_NORMAL, R.style.You_Dialog);

            return f;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.dialog_loader, container, false);
            wv = view.findViewById(R.id.webView);
            progressBar = view.findViewById(R.id.progressBar);
            relativeLayoutLoader = view.findViewById(R.id.relativeLayoutLoader);
            // The web view stays hidden until the bridge's setVisible runs.
            wv.setVisibility(View.INVISIBLE);
            relativeLayoutLoader.setVisibility(View.VISIBLE);


            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            // This name must match the object that the script injected at full progress calls.
            wv.addJavascriptInterface(new myJavaScriptInterface(), "CallToAnAndroidFunction");
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
                }

            });
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // hand the list values to the page through its storage
                    wv.loadUrl("javascript:(function() { window.localStorage.setItem('CAMPEONATO'," + JSONObject.quote(arrayList.get(3)) + "); })()");
                    // Each javascript: load runs in the current page and repeats on every progress
                    // event, so storage is rewritten several times per load. These reads need at
                    // least four entries in arrayList.
                    wv.loadUrl("javascript:(function() { window.localStorage.setItem('USUARIO_LOGADO'," + JSONObject.quote(arrayList.get(2)) + "); })()");
                    wv.loadUrl("javascript:(function() { window.localStorage.setItem('LANGUAGE_CODE'," + JSONObject.quote(arrayList.get(1)) + "); })()");

                    // Requires exactly six entries; a list of five or seven skips both session
                    // values.
                    if (arrayList.size() == 6) {
                        wv.loadUrl("javascript:(function() { window.sessionStorage.setItem('QUEST_CONFIG'," + JSONObject.quote(arrayList.get(5)) + "); })()");
                        wv.loadUrl("javascript:(function() { window.sessionStorage.setItem('BATTLE'," + JSONObject.quote(arrayList.get(4)) + "); })()");
                    }

                    // At full progress the loader is hidden and the page is asked to call
                    // setVisible, which is what makes the web view visible.
                    if(progress == 100) {
                        relativeLayoutLoader.setVisibility(View.GONE);
                        view.loadUrl("javascript:(function() { window.CallToAnAndroidFunction.setVisible() })()");

                    }
                }
            });
            try {


                // An empty list makes get(0) throw; the Toast is shown and the view is still
                // returned with the loader showing.
                wv.loadUrl(arrayList.get(0));



            } catch (Exception e) {

                Toast.makeText(context, "ERRO INTERNO: FECHE A JANELA E TENTE NOVAMENTE...", Toast.LENGTH_SHORT).show();
            }
            return view;
        }


        /**
         * Bridge methods are called off the UI thread, so setVisible posts its view changes
         * through the static context's activity.
         */
        public class myJavaScriptInterface
        {
            @JavascriptInterface
            public void setVisible(){
                try
                {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(wv != null) {
                                wv.setVisibility(View.VISIBLE);
                                relativeLayoutLoader.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                catch(Exception e)
                {
                    Log.d("LOG_JS", e.getMessage());
                }
            }
        }
    }


    /**
     * Dialog the user cannot cancel, showing a web page for arrayList.get(0) above a status text.
     * A 12.5-second countdown runs in that text, and only when it ends does tapping the text close
     * the dialog.
     */
    public static class DialogPropaganda extends DialogFragment {

        static Context context;
        private View view;
        private WebView wv;
        private ProgressBar progressBar;
        private TextView textView;
        private String hideElements;
        private String msgTitle;
        private CountDownTimer timer;
        /**
         * Set by showDialog and read by the countdown's click handler.
         */
        static DialogPropaganda instancia;
        // destroy webview on detach

        @Override

        public void onDetach() {

            super.onDetach();

            wv.destroy();

            // Cancelling stops onTick and onFinish from touching the text view after detach.
            if (timer != null) {
                timer.cancel();
            }

        }

        static DialogPropaganda newInstance(Context context) {

            DialogPropaganda f = new DialogPropaganda();

            f.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Propaganda);


            return f;

        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.dialog_ads, container, false);
            wv = view.findViewById(R.id.webView);
            progressBar = view.findViewById(R.id.progressBar);
            textView = view.findViewById(R.id.textViewInformacao);
            wv.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.addJavascriptInterface(new myJavaScriptInterface(), "CallToAnAndroidFunction");

            // Only the exact title "pt-BR" selects Portuguese text; any other value gets English.
            if(title.equals("pt-BR")) {
                textView.setText("Por favor, aguarde o carregamento do Anúncio... ");
            } else {
                textView.setText("Please wait for the AD to load...");
            }

            // Back presses and outside touches do not close the dialog; only the click listener
            // that onFinish installs does.
            setCancelable(false);
            wv.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps tapped links inside this web view.
                    view.loadUrl(url);
                    return false;
                }

            });


            wv.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // From 70% progress the web view is shown and a jQuery ready handler asks the
                    // page to call setVisible. That handler only runs if the page defines $.
                    if (progress >= 70) {

                        wv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        view.loadUrl("javascript:(function() { $(document).ready(function(){  window.CallToAnAndroidFunction.setVisible() }); })()");

                    }

                }

            });

            try {
                String url = arrayList.get(0);
                // With a non-null URL the spinner is hidden immediately, so the 70% branch only
                // repeats this.
                if (url != null) {
                    wv.loadUrl(url);
                    wv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


                // Runs 12500 ms with ticks every 1000 ms; the tick text shows millisUntilFinished
                // / 1000, so roughly 12400 shows 12, counting down toward 1. It is not started if
                // get(0) threw above.
                timer = new CountDownTimer(12500, 1000) {
                    public void onTick(long millisUntilFinished) {
                    if(title.equals("pt-BR")) {
                        textView.setText("Por favor, aguarde o carregamento do Anúncio... " + (millisUntilFinished / 1000));
                    } else {
                        textView.setText("Please wait for the AD to load..." +  (millisUntilFinished / 1000));
                    }

                    }

                    // The text view gets a click listener only here, so it cannot close the dialog
                    // before the countdown ends.
                    public void onFinish() {
                        if(title.equals("pt-BR")) {
                            textView.setText("Pronto, aperte aqui para fechar o Anúncio");
                        } else {
                            textView.setText("Done, press here to close the AD");
                        }



                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                instancia.getDialog().dismiss();


                            }
                        });




                    }
                }.start();

            } catch(Exception e) {

                Toast.makeText(context, "ERRO INTERNO: FECHE A JANELA E TENTE NOVAMENTE...", Toast.LENGTH_SHORT).show();

            }



            return view;
        }

        /**
         * Same bridge as DialogTv's, but it hides the progress bar instead of a loader layout.
         */
        public class myJavaScriptInterface
        {
            @JavascriptInterface
            public void setVisible(){
                try
                {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(wv != null) {
                                wv.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                catch(Exception e)
                {
                    Log.d("LOG_JS", e.getMessage());
                }
            }
        }


        /**
         * Returns the host part of the URI, null for URIs without a host, and throws
         * URISyntaxException on malformed input.
         */
        public static String getDomainName(String url) throws URISyntaxException {
            return new URI(url).getHost();
        }

    }



}
