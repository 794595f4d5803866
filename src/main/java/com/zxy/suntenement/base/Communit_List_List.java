/*
 * Holds a nested list in which each Communit_List carries its own list of Communit; the outer list
 * starts empty rather than null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class Communit_List_List {
    
    List<Communit_List> arrays = new ArrayList<Communit_List>();

    public List<Communit_List> getArrays() {
        return arrays;
    }

    public void setArrays(List<Communit_List> arrays) {
        this.arrays = arrays;
    }
    
    

}
