/*
 * Holds a list of HomePage_Message items under arrays; it starts as an empty ArrayList, so readers
 * get null only if a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class HomePage_Message_List {
    
    List<HomePage_Message> arrays = new ArrayList<HomePage_Message>();

    public List<HomePage_Message> getArrays() {
        return arrays;
    }

    public void setArrays(List<HomePage_Message> arrays) {
        this.arrays = arrays;
    }
    
    

}
