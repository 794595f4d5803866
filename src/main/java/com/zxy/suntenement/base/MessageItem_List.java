/*
 * Holds one MessageItem under data, which is null until it is set.
 */
package com.zxy.suntenement.base;

public class MessageItem_List {
    
    private MessageItem data;

    public MessageItem getData() {
        return data;
    }

    public void setData(MessageItem data) {
        this.data = data;
    }

}
