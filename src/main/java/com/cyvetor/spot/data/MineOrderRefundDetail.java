/*
 * Carries one refund's detail as deserialized by Gson, renaming cusSrvTele to refundPhone and
 * picUrl to refundPics, along with a list of progress steps.
 */
package com.cyvetor.spot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineOrderRefundDetail {
    public String orderId;
    public String refundMny;
    public String refundType;
    public String refundStatus;
    public String orderDt;
    public String refundDesc;
    public String prodName;
    @SerializedName("cusSrvTele")
    public String refundPhone;
    @SerializedName("picUrl")
    public String refundPics;
    public String prodId;

    public List<Progress> process;

    /**
     * Each element of process becomes one Progress holding the desc, dt and action strings.
     */
    public class Progress {
        public String desc;
        public String dt;
        public String action;
    }
}
