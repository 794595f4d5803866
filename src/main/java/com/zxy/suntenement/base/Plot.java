/*
 * Serializable entry with an int id and a name, each with a getter and setter. Adapter_ChangePlot
 * shows the name.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;

public class Plot implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
