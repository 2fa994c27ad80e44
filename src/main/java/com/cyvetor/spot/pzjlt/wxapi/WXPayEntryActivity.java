package com.cyvetor.spot.pzjlt.wxapi;

import abs.social.WXPayUI;

/**
 * 应用微信支付的入口, 以及微信支付的回调
 */
public class WXPayEntryActivity extends WXPayUI {
}
