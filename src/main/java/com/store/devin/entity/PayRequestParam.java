/*
 * Public-field payment request; payMethod defaults to APP.
 */
package com.store.devin.entity;

public class PayRequestParam {
    public String userId;
    public String orderCode;
    public String payChannel;
    public String payMethod="APP";
    public String address;


    //支付渠道转为编码：微信01，支付宝02，其他按01
    public String getPayChannel() {
        // A null payChannel makes the switch throw NullPointerException; a non-null unmatched
        // value such as "card" returns 01.
        switch (payChannel) {
            case "wxpay":
                return "01";
            case "alipay":
                return "02";
        }
        return "01";
    }


}
