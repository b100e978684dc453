/*
 * Checks that PayResult splits a string of key={value} fields joined by ';' even when the result
 * value contains braces. Status and result must come back intact, and toString must rebuild the
 * fields in the order resultStatus, memo, result.
 */
package com.cyvimex.common.alipay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Test
    public void readsStatusAndResultEvenWhenTheResultHoldsBraces() {
        String result = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"},\"sign\":\"abc\"}";
        PayResult payResult = new PayResult("resultStatus={9000};result={" + result + "};memo={处理成功}");

        assertEquals("9000", payResult.getResultStatus());
        assertEquals(result, payResult.getResult());
        assertEquals("resultStatus={9000};memo={处理成功};result={" + result + "}", payResult.toString());
    }
}
