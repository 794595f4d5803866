/*
 * Holds a list of TieZi with an int total. Unlike the sibling holders here, its count field is
 * total, not totalPages.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class TieZi_List {

    private List<TieZi> arrays;

    private int total;

    public List<TieZi> getArrays() {
        return arrays;
    }

    public void setArrays(List<TieZi> arrays) {
        this.arrays = arrays;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
