/*
 * Holder for four strings, name, type, content and createTime, each with a getter and setter and
 * null until set.
 */
package com.zxy.suntenement.base;

public class FanKui {

    private String name;

    /**
     * Free text, with no set of allowed values enforced.
     */
    private String type;

    private String content;

    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
