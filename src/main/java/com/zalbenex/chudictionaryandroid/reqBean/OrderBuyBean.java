package com.zalbenex.chudictionaryandroid.reqBean;

/**
 * 创建订单
 */
public class OrderBuyBean extends BaseReqBean {
    /*商品id*/
    public String tradeIds;
    /*商品类型*/
    public String orderType;
    /*googlePala商品id*/
    public String productId;
    /*商品名称*/
    public String tradeName;
    /* 商品分别： 1 会员 ,2 语音， 3 充值*/
    public String classify;
    /*appToken用于支付校验*/
    public String orderToken;
    /*苹果支付，返回参数*/
    public String extData;
    /**
     * payWay, like every order field, is a String with no default.
     */
    public String payWay;

    public OrderBuyBean() {
        super.getBaseReqData();
    }
}
