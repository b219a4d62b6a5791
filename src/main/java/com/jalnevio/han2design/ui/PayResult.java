/*
 * Copies the resultStatus and result entries out of the payment result map; a missing key leaves
 * its field null.
 */
package com.jalnevio.han2design.ui;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
