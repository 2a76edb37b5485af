/*
 * Hosts a WebView that loads a page passed in the intent, with the loader tied to the page life
 * cycle. initWebView reads the extras, enables JavaScript, image loading and content access,
 * installs the clients, and loads either the given link or the default site. A WebViewClient shows
 * the loader when a page starts and hides it when the page finishes or an error is reported. It
 * also keeps link clicks inside this view. Back leaves for the home screen rather than stepping
 * through page history.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Shows the page from the "linkUrl" intent extra, or the default site when none is given.
 */
public class Messai_NotificationWebView extends AppCompatActivity{

    WebView webView;
    MKLoader progressBar;

    String content = "", web_content = "";
    AppPreferences appPreferences;
    ImageView back_button;

    /**
     * As on the order screen, back always ends on the home screen instead of the previous web
     * page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), Messai_HomeActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_webview);

        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(view -> {

            onBackPressed();
        });


        initWebView();

    }

    private void initWebView() {

        appPreferences = new AppPreferences(this);

        content = getIntent().getStringExtra("App_Content");
        web_content = getIntent().getStringExtra("linkUrl");
        webView = findViewById(R.id.webview);

        progressBar = findViewById(R.id.loader);

        progressBar.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.setWebChromeClient(new MyWebChromeClient(Messai_NotificationWebView.this));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Each clicked link is loaded into this same WebView and false is returned, so the
            // WebView handles the navigation rather than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                webView.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            // An error hides the loader just as a finished page does; the next onPageStarted shows
            // it again.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.requestFocus();

        // A null or empty "linkUrl" falls back to the fixed default site.
        if (web_content != null && !web_content.isEmpty()) {
            webView.loadUrl(web_content);
        } else {
            webView.loadUrl("https://deliveryapp.example/");
        }
    }

    /**
     * Overrides no callback, so the WebChromeClient defaults apply; it only holds the context
     * passed at creation.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }





    /**
     * Steps back in page history only when an earlier page exists; otherwise nothing happens.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();


        }
    }


    /**
     * Steps forward only when a later page exists in the history; otherwise nothing happens.
     */
    private void forward() {
        if (webView.canGoForward()) {
            webView.goForward();

        }
    }

}
