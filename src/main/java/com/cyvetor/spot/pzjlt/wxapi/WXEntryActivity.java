/*
 * Handles responses that the WeChat SDK returns to this activity: the WXEntryUI base class handles
 * each response first, then, for responses of type 1, a message is logged by error code, and on
 * success the authorization code is read and logged.
 */
package com.cyvetor.spot.pzjlt.wxapi;

import abs.social.WXEntryUI;
import abs.util.LG;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 应用微信登录的入口, 以及微信的回调
 */
public class WXEntryActivity extends WXEntryUI {
    @Override
    public void onResp(BaseResp baseResp) {
        // The base class runs first for every response, whatever the error code or type.
        super.onResp(baseResp);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //用户拒绝授权
                if (baseResp.getType() == 1)
                    LG.e(baseResp.errCode + ">>>>授权已拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:   //用户取消
                if (baseResp.getType() == 1) {
                    LG.e(baseResp.errCode + ">>>>授权已取消");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:   //用户同意
                if (baseResp.getType() == 1) {
                    // This cast is reached only for type 1 with ERR_OK; it treats that type as a
                    // SendAuth.Resp, and the code it carries is only logged here.
                    SendAuth.Resp response = (SendAuth.Resp) baseResp;
                    String code = response.code;
                    LG.e(baseResp.errCode + ">>>>授权成功" + code);
                }
                break;
            // Any error code other than the three above lands here, still only for type 1.
            default:
                if (baseResp.getType() == 1)
                    LG.e(baseResp.errCode + ">>>>未知错误");
                break;
        }
    }
}
