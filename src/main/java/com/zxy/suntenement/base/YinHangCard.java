/*
 * Plain holder of three strings: id, bankName and bankNum. Even the id is text rather than a
 * number, so any numeric use needs parsing by the caller.
 */
package com.zxy.suntenement.base;

public class YinHangCard {

    private String id;

    private String bankName;

    private String bankNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }
}
