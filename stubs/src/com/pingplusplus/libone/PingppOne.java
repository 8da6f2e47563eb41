// Stand-in for the Ping++ payment SDK, which no registry serves: billing is not rebuilt, so every payment is
// handed back unpaid (code 0, "cancel").
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;

public class PingppOne {
    public static String CONTENT_TYPE;

    public static void enableChannels(String[] channels) {
    }

    public static void showPaymentChannels(Activity activity, String bill, String chargeUrl, PaymentHandler handler) {
        handler.handlePaymentResult(new Intent().putExtra("code", 0).putExtra("result", "cancel"));
    }
}
