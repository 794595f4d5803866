/*
 * Plain holder for two strings, aboutus and linkus, each with a getter and setter and null until
 * set.
 */
package com.zxy.suntenement.base;

public class AbountApp {

    private String aboutus;

    private String linkus;

    public String getAboutus() {
        return aboutus;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public String getLinkus() {
        return linkus;
    }

    public void setLinkus(String linkus) {
        this.linkus = linkus;
    }
}
