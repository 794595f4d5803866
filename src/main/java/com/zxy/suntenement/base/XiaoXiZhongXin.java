/*
 * Serializable holder with title, createTime and content strings and a list of strings in
 * imageUrl. Being Serializable, with serialVersionUID fixed at 1, it can be passed whole as a
 * serializable extra, the same way MessageItemActivity receives TieZi.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;
import java.util.List;

public class XiaoXiZhongXin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String createTime;

    private List<String> imageUrl;

    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
