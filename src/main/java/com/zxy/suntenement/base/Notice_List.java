/*
 * A list of Notice plus a count field that is set on its own, not derived from the list's size.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Notice_List {

    private int count;

    private List<Notice> arrays;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Notice> getArrays() {
        return arrays;
    }

    public void setArrays(List<Notice> arrays) {
        this.arrays = arrays;
    }
}
