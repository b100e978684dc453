// Stand-in for the Ping++ One payment SDK (com.pingplusplus.libone.PingppOne), which no registry serves. Payment is
// a service this build does not have: nothing is ever paid; every payment reports failure (code -1).
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;

public class PingppOne {
    public static String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static String[] channels = new String[0];

    public static void enableChannels(String[] enabledChannels) {
        channels = enabledChannels;
    }

    public static void showPaymentChannels(Activity activity, String bill, String url, PaymentHandler handler) {
        Intent data = new Intent();
        data.putExtra("code", -1);
        data.putExtra("result", "payment is not available");
        handler.handlePaymentResult(data);
    }
}
