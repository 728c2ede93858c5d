package com.seltavio.xueweiyi.zhibo.msg;

/**
 * One line of the live-room chat: who sent it and what it says.
 */
public class TCChatEntity {
    private int type;
    private String senderName;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
