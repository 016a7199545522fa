package com.chinaums.pppay.unify;

/**
 * Stand-in for the billing service's pay request (not served by a registry).
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
