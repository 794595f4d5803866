/*
 * Result of creating an order: a success flag read through isSucc and an orderId string that is
 * null until set.
 */
package com.zxy.suntenement.base;

public class OrderCreate {

    private boolean succ;

    private String orderId;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
