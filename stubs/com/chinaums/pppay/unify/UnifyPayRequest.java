package com.chinaums.pppay.unify;

/**
 * Stand-in for the billing service's pay request (not served by a registry).
 */
public class UnifyPayRequest {
    public static final String CHANNEL_WEIXIN = "01";
    public static final String CHANNEL_ALIPAY = "02";
    public String payChannel;
    public String payData;
}
