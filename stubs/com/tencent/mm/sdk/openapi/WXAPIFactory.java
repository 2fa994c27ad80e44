/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves. Its IWXAPI plays the WeChat
 * app of this device, signed in as the WeChat user OPEN_ID: a sign-in grants an authorization code for
 * that user (WeChat's token address, the backend stand-in under spot.url, exchanges it for the openid),
 * a share of a complete message succeeds, and a payment answers unpaid (ERR_USER_CANCEL) unless a test
 * sets payErrCode. Each answer goes, as the WeChat app sends it, to the app's wxapi entry screen
 * (WXEntryActivity, or WXPayEntryActivity for a payment), which hands it to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    /** The WeChat user signed in on this device (the backend stand-in's data knows it). */
    public static final String OPEN_ID = "wx-openid-1001";
    /** The answer to a payment; only a test sets it to BaseResp.ErrCode.ERR_OK. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApp(context.getApplicationContext(), appId);
    }

    private static class WXApp implements IWXAPI {
        private final Context context;
        private String appId;

        WXApp(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x21020001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null) return false;
            BaseResp resp;
            String entry = "WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = OPEN_ID + "." + UUID.randomUUID();
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                if (share.message == null || share.message.mediaObject == null || !share.message.mediaObject.checkArgs()) {
                    return false;
                }
                resp = new SendMessageToWX.Resp();
            } else if (req instanceof PayReq) {
                PayReq payReq = (PayReq) req;
                if (payReq.prepayId == null || payReq.sign == null) return false;
                PayResp pay = new PayResp();
                pay.errCode = payErrCode;
                pay.prepayId = payReq.prepayId;
                pay.extData = payReq.extData;
                resp = pay;
                entry = "WXPayEntryActivity";
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            return deliver(resp, entry);
        }

        /** Starts the app's wxapi entry screen of that name with the answer, as the WeChat app does. */
        private boolean deliver(BaseResp resp, String entry) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo activity : activities) {
                    if (activity.name.endsWith(".wxapi." + entry)) {
                        Bundle bundle = new Bundle();
                        resp.toBundle(bundle);
                        Intent intent = new Intent().setClassName(context, activity.name).putExtras(bundle)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no entry screen: the answer is lost, as with the WeChat app
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || !bundle.containsKey("_wxapi_command_type")) return false;
            BaseResp resp;
            switch (bundle.getInt("_wxapi_command_type")) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.TYPE:
                    resp = new SendMessageToWX.Resp();
                    break;
                case PayReq.TYPE:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
