/*
 * One page of AllOrder entries together with the total page count. arrays stays null if it is
 * never set.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class AllOrderList {

    private List<AllOrder> arrays;

    private int totalPages;

    public List<AllOrder> getArrays() {
        return arrays;
    }

    public void setArrays(List<AllOrder> arrays) {
        this.arrays = arrays;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
