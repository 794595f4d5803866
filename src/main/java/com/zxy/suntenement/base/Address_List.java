/*
 * Holds a list of Address items, read and replaced whole; the list starts as null.
 */
package com.zxy.suntenement.base;

import java.util.List;

public class Address_List {
    
    private List<Address> arrays;

    public List<Address> getArrays() {
        return arrays;
    }

    public void setArrays(List<Address> arrays) {
        this.arrays = arrays;
    }

}
