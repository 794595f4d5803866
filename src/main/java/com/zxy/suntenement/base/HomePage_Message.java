/*
 * Serializable holder for one home page message: an int iType plus the informationType, content,
 * createTime and urlList strings, each with a getter and setter.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;

public class HomePage_Message implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * iType and informationType are separate fields, and nothing here keeps them consistent.
     */
    private int iType;

    private String informationType;

    private String content;

    private String createTime;

    /**
     * A single String; nothing here splits it into several URLs.
     */
    private String urlList;

    /**
     * The accessors are getiType and setiType, keeping the lowercase i.
     */
    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getInformationType() {
        return informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }
}
