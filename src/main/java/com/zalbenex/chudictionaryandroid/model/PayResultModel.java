/*
 * Carries the order details returned when a payment starts, with amounts and counts kept as
 * strings. The extData object holds the order, currency and merchant fields.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class PayResultModel  implements Serializable {
    private static final long serialVersionUID = 1L;

    public String buyQuantity;  //购买份数
    public String orderMoney;  //订单总价
    public String orderDesc;
    public String orderCode;  //订单编号
    public String userId;  //用户Id
    public String productId;  //产品id
    public String secret;
    public int surplusTime;  //会话剩余多少时间


    //发起支付拓展实体
    public PayResult extData;


    /**
     * PayResult is a non-static inner class, so creating one needs an enclosing PayResultModel
     * instance.
     */
    public class PayResult{
        public String orderCode;   // 订单code
        public String appType;     // app端类型
        public String orderType;     // 订单类型
        public String orderMoney;   // 订单金额
        public String currency;   // 币种
        public String shopId;    // 商户号
    }


}
