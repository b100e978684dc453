// Stand-in for the Ping++ One payment SDK (com.pingplusplus.libone.PaymentHandler), which no registry serves: told
// the payment's result; the intent's extras hold "code" (1 paid, 0 cancelled, -1 failed) and "result".
package com.pingplusplus.libone;

import android.content.Intent;

public interface PaymentHandler {
    void handlePaymentResult(Intent data);
}
