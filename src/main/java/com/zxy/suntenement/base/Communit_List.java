/*
 * Holds a list of Communit items under data; it starts as an empty ArrayList, so getData returns
 * null only after a setter passes null.
 */
package com.zxy.suntenement.base;

import java.util.ArrayList;
import java.util.List;

public class Communit_List {
    
    List<Communit> data = new ArrayList<Communit>();

    public List<Communit> getData() {
        return data;
    }

    public void setData(List<Communit> data) {
        this.data = data;
    }
    
    

}
