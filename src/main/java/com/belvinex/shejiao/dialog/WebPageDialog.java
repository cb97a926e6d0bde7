package com.belvinex.shejiao.dialog;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.belvinex.shejiao.R;

/**
 * Shows a web page, such as an agreement, in a dialog.
 */
public class WebPageDialog {

    public static AlertDialog showWebPage(Context context, String title, String host, String path) {
        WebView webView = new WebView(context);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(host + path);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(R.string.close, null)
                .show();
    }
}
