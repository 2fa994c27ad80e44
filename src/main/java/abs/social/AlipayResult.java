package abs.social;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, in Alipay's form resultStatus={9000};memo={...};result={...}.
 * 9000 is paid; any other status is not.
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(String rawResult, Alipay alipay) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf('}'));
            }
        }
    }

    public boolean success() {
        return "9000".equals(resultStatus);
    }
}
