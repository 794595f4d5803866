/*
 * Pairs a list of FanKui items, which starts empty, with an int total that defaults to 0.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class FanKui_list {

    private List<FanKui> arrays = new ArrayList<FanKui>();
    
    /**
     * Set on its own; nothing here keeps it equal to the size of the list.
     */
    private int total;

    public List<FanKui> getArrays() {
        return arrays;
    }

    public void setArrays(List<FanKui> arrays) {
        this.arrays = arrays;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }    
    
    

}
