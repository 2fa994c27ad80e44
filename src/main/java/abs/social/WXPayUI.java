/*
 * Payment variant of WXEntryUI that inherits its intent handling. Its onResp handles only PayResp,
 * which means login and share responses are not handled here.
 */
package abs.social;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信支付的回调（应用包名.wxapi.WXPayEntryActivity 继承它）
 */
public class WXPayUI extends WXEntryUI {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            PayResp pay = (PayResp) baseResp;
            // The raw errCode is passed on together with the message, so receivers can test the
            // code rather than compare the Chinese text.
            String msg = pay.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : pay.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败";
            WeChat.get(getApplicationContext()).notifyPay(pay.errCode, msg, pay.extData, pay.prepayId, pay.returnKey);
        }
    }
}
