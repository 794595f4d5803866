/*
 * Holder for one user comment with userName, createTime, content and head strings, each with a
 * getter and setter.
 */
package com.zxy.suntenement.base;

public class Comment {

    private String userName;

    /**
     * Kept as the raw string and never parsed here.
     */
    private String createTime;

    private String content;

    private String head;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
