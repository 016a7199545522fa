package com.store.devin.entity;

/**
 * The state of a payment order as pay/query answers it (TRADE_SUCCESS, NO_ORDER, ...).
 */
public class OrderStatusBean {
    private String code;

    public String getCode() {
        return code;
    }
}
