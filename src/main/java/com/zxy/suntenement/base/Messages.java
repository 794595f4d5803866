/*
 * Result holder with a success flag, a message text and a long userId.
 */
package com.zxy.suntenement.base;

public class Messages {

    private boolean succ;

    private String msg;

    private long userId;

    /**
     * This boolean getter is named getSucc, not isSucc.
     */
    public boolean getSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
