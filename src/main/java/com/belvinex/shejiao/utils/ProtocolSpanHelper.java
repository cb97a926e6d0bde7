/*
 * Builds the consent sentence for a login screen and puts a clickable span over each agreement
 * title in it. Two titles are always present, and login_from can add a third. Tapping a title
 * closes the passed dialog, if there is one, and opens a WebPageDialog with that title and the
 * host and path for its page. The third page's host and path are kept in static fields set during
 * the build, so every click handler reads whatever the latest build stored.
 */
package com.belvinex.shejiao.utils;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvinex.shejiao.dialog.WebPageDialog;

import constants.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class ProtocolSpanHelper {

    /**
     * Written only when login_from is 1, 2 or 3; other values leave the previous values in place.
     */
    static String agreementPath;
    static String agreementHost;

    public static SpannableString createAgreementSpan(Context context, Dialog agreementDialog, int login_from) {
        try {
            List<String> items = new ArrayList<>();
            items.add("用户协议");
            items.add("隐私权政策");

            // Values 1, 2 and 3 each add one term title; any other value leaves two items, which
            // selects the two-title sentence below.
            if (login_from == 1) {
                items.add("中国移动认证服务条款");
                agreementHost = "https://wap.cmpassport.com";
                agreementPath = "/resources/html/contract.html";
            } else if (login_from == 2) {
                items.add("中国联通认证服务条款");
                agreementHost = "https://ms.zzx9.cn";
                agreementPath = "/html/oauth/protocol2.html";
            } else if (login_from == 3) {
                items.add("中国电信认证服务条款");
                agreementHost = "https://e.189.cn";
                agreementPath = "/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            }

            String protocol;
            // Titles are joined with "、" after the fixed prefix; with three items the sentence
            // ends "A、B、C".
            if (items.size() == 3) {
                protocol = "我已经阅读并同意：" + items.get(0) + "、" + items.get(1) + "、" + items.get(2);
            } else {
                protocol = "我已经阅读并同意：" + items.get(0) + "、" + items.get(1);
            }

            SpannableString ss = new SpannableString(protocol);
            for (String item : items) {
                // Searching from index 0 finds the first occurrence of the title, and the span
                // covers exactly its length.
                int startIndex = protocol.indexOf(item, 0);
                if (startIndex > -1) {
                    int endIndex = startIndex + item.length();
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (agreementDialog != null) {
                                agreementDialog.dismiss();
                            }

                            String title = item.replace("《", "").replace("》", "");
                            // The else-if chain stops at the first match, so items.get(2) is
                            // evaluated only for the third title, which exists only when three
                            // items were added.
                            if (item.equals(items.get(0))) {
                                WebPageDialog.showWebPage(context, title, "https://api.example", ApiConstants.USER_AGREEMENT_PATH);
                            } else if (item.equals(items.get(1))) {
                                WebPageDialog.showWebPage(context, title, "https://api.example", ApiConstants.PRIVACY_POLICY_PATH);
                            } else if (item.equals(items.get(2))) {
                                WebPageDialog.showWebPage(context, title, agreementHost, agreementPath);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(Color.parseColor("#0095F1"));
                            // Zero clears the highlight background; with the color set and the
                            // underline removed, the links show as colored text only.
                            ds.bgColor = 0;
                            ds.setUnderlineText(false);
                        }
                    }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null result.
        return null;
    }

}
