/*
 * A list of Record plus a count field that is set on its own and never checked against the list's
 * size.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Record_List {

    private List<Record> arrays;

    private int count;

    public List<Record> getArrays() {
        return arrays;
    }

    public void setArrays(List<Record> arrays) {
        this.arrays = arrays;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
