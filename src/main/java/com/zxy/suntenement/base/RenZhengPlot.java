/*
 * Result holder with a success flag read through isSucc and a name string.
 */
package com.zxy.suntenement.base;

public class RenZhengPlot {

    private boolean succ;

    private String name;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
