package app.util;

import java.util.Map;

/**
 * The map PayTask.payV2 answers: resultStatus, result, memo.
 */
public class AlipayOutcome {
    public String resultStatus;
    public String result;
    public String memo;

    public AlipayOutcome(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /**
     * "9000" paid, "6001" cancelled.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultString() {
        return result;
    }
}
