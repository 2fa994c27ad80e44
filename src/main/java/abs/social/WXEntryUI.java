/*
 * Activity that WeChat opens to deliver login and share results. Both entry points pass the intent
 * to WeChat.handleIntent with this activity as the event handler, then finish. onResp maps each
 * response type and error code to WeChat's notify methods with a Chinese message. A successful
 * login is the one exception: it passes the authorization code to setTokenCode instead.
 */
package abs.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录、分享的回调（应用包名.wxapi.WXEntryActivity 继承它）
 */
public class WXEntryUI extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChat.get(getApplicationContext()).handleIntent(getIntent(), this);
        // Finishing right after handling means the activity leaves no screen of its own behind.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
        WeChat.get(getApplicationContext()).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WeChat weChat = WeChat.get(getApplicationContext());
        // Only login (SendAuth) and share (SendMessageToWX) responses are handled; any other type
        // is ignored.
        if (baseResp.getType() == SendAuth.TYPE) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // On success only the authorization code is passed on; this method sends no
                // notifyAuth in that case.
                weChat.setTokenCode(((SendAuth.Resp) baseResp).code);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                weChat.notifyAuth(baseResp.errCode, "授权已取消");
            } else {
                weChat.notifyAuth(baseResp.errCode, "授权失败");
            }
        } else if (baseResp.getType() == SendMessageToWX.TYPE) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                weChat.notifyShare(baseResp.errCode, "分享成功");
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                weChat.notifyShare(baseResp.errCode, "分享已取消");
            } else {
                weChat.notifyShare(baseResp.errCode, "分享失败");
            }
        }
    }
}
