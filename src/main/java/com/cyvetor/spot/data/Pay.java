package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

/**
 * A payment request: type "alipay" pays with url (the order info), "weixin" with params.
 */
public class Pay {
    public String type;
    public String url;
    public Params params;

    public static class Params {
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String timestamp;
        public String noncestr;
        public String sign;
    }
}
