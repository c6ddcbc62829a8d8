/*
 * Splits a result string on ';' and keeps the text inside the braces of the resultStatus, memo and
 * result parts. An empty input leaves all three null.
 */
package com.evtafen.mitu.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 resultStatus={...};memo={...};result={...}
 */
public class PayResult
{
    public String resultStatus;
    public String memo;
    public String result;

    public PayResult(String rawResult)
    {
        if (TextUtils.isEmpty(rawResult))
        {
            return;
        }
        for (String part : rawResult.split(";"))
        {
            if (part.startsWith("resultStatus"))
            {
                resultStatus = valueOf(part, "resultStatus");
            }
            else if (part.startsWith("memo"))
            {
                memo = valueOf(part, "memo");
            }
            else if (part.startsWith("result"))
            {
                // Reached only after the resultStatus check fails, so resultStatus parts never
                // land here.
                result = valueOf(part, "result");
            }
        }
    }

    /**
     * The text between the braces after key={, up to the last }.
     */
    private static String valueOf(String part, String key)
    {
        String prefix = key + "={";
        // For example, with "memo={abc}" the prefix is 6 chars and the last } is at 9, which gives
        // "abc".
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }
}
