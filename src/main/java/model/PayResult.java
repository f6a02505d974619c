/*
 * Carries a code, a result, a result status and a memo, filled either through setters or by
 * parsing a raw semicolon-separated result string. getStatusMessage maps the status to one of
 * PayHelper's three messages.
 */
package model;

import pay.PayHelper;

/**
 * Result of an order or a payment
 */
public class PayResult {
    private String code;
    private String result;
    private String resultStatus;
    private String memo;

    public PayResult() {
    }

    /**
     * Reads a raw Alipay result: resultStatus={..};memo={..};result={..}
     */
    public PayResult(String rawResult) {
        // rawResult must not be null. Each part is read as key={value}; for
        // "resultStatus={9000};memo={ok}" the status becomes "9000" and the memo "ok".
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            int end = part.lastIndexOf('}');
            // A part with no "={", or no "}" after it (such as "memo={"), is skipped; "memo={}"
            // gives an empty memo.
            if (start < 0 || end < start) {
                continue;
            }
            String key = part.substring(0, start);
            // start + 2 skips the "={", and end is the last "}" in the part, so braces inside the
            // value are kept.
            String value = part.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                // Unknown keys fall through and are ignored, and a repeated key keeps its last
                // value.
                result = value;
            }
        }
    }

    /**
     * @return the message for the result status
     */
    public String getStatusMessage() {
        // Only "9000" maps to success and "6001" to cancel; any other status, null included, gives
        // the unknown message.
        if ("9000".equals(resultStatus)) {
            return PayHelper.successMessage;
        } else if ("6001".equals(resultStatus)) {
            return PayHelper.cancelMessage;
        }
        return PayHelper.unknownMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
