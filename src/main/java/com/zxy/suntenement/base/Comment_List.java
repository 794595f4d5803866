/*
 * A list of Comment plus a count field. count is set on its own and is not tied to arrays.size().
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Comment_List {

    private int count;

    private List<Comment> arrays;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Comment> getArrays() {
        return arrays;
    }

    public void setArrays(List<Comment> arrays) {
        this.arrays = arrays;
    }
}
