// Stand-in for the Ping++ payment SDK, which no registry serves: the payment result callback (see PingppOne).
package com.pingplusplus.libone;

import android.content.Intent;

public interface PaymentHandler {
    void handlePaymentResult(Intent data);
}
