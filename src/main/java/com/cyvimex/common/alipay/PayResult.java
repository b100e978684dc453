/*
 * Reads the three brace-wrapped values once, in the constructor. The getters and toString only
 * read the fields afterwards. An empty or null input leaves all three null, and toString then
 * prints the text null for each.
 */
package com.cyvimex.common.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * 取 key={value} 中的 value: 值到下一个 "};" 或最后一个 "}" 为止(result 本身可含有大括号)
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = 0;
        if (!content.startsWith(prefix)) {
            // Searching with the leading semicolon means only a whole key that follows a separator
            // matches. The increment below then skips that semicolon.
            start = content.indexOf(";" + prefix);
            if (start < 0) {
                return null;
            }
            start++;
        }
        // Example: in resultStatus={x};memo={};result={a}, memo starts at 23 and the next }; is
        // also at 23, so memo is empty. result starts at 33, has no }; after it, and ends at the
        // last brace, 34, giving a.
        start += prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf('}');
        }
        // end < start covers a string with no closing brace at all (end -1) and a last brace that
        // lies before the value. Both give null.
        return end < start ? null : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
