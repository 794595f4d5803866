/*
 * Plain holder whose six fields are all Strings, cost and payStatus included, each with a plain
 * getter and setter. Because amounts and status are kept as text, any sum, comparison or status
 * test must parse or match strings in the caller. The class does no checking and returns null for
 * anything never set.
 */
package com.zxy.suntenement.base;

public class Tenement_Bill {

    private String name;

    private String cardNo;

    private String village;

    private String roomNo;

    private String cost;

    private String payStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
