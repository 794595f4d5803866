/*
 * Serializable holder for one record that MessageItemActivity receives whole through the "obj"
 * intent extra. It carries an int id, author name and head image, content, createTime and typeText
 * as text, a list of image url strings, a msg string and two int counts. Apart from getters and
 * setters it has no logic.
 */
package com.zxy.suntenement.base;

import java.io.Serializable;
import java.util.List;

public class TieZi implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;

    private String noteUserName;

    private String noteUserHead;

    private String content;

    private String createTime;

    private String typeText;

    /**
     * MessageItemActivity shows at most the first four entries.
     */
    private List<String> urlList;

    /**
     * MessageItemActivity treats the exact text "已点赞" as liked. After a like request succeeds, it
     * rewrites this value between "已点赞" and "未点赞".
     */
    private String msg;

    private int praiseAmount;

    private int commentAmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoteUserName() {
        return noteUserName;
    }

    public void setNoteUserName(String noteUserName) {
        this.noteUserName = noteUserName;
    }

    public String getNoteUserHead() {
        return noteUserHead;
    }

    public void setNoteUserHead(String noteUserHead) {
        this.noteUserHead = noteUserHead;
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

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }
}
