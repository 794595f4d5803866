/*
 * Holder for one community news item: an int id plus the introduction, urlList, publishTime and
 * content strings, each with a getter and setter.
 */
package com.zxy.suntenement.base;

public class Communit {

    private String introduction;

    /**
     * A single String rather than a list; nothing here splits it into separate URLs.
     */
    private String urlList;

    private String publishTime;

    private int id;

    private String content;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUrlList() {
        return urlList;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
