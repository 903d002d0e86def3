/*
 * Plain holder for a notice's title, time and content text and an int type, with a getter and
 * setter for each. Unset texts stay null and the type stays 0.
 */
package com.draribex.taptap;

/**
 * One notice shown by WindowDialogActivity.
 */
public class NoticeInfo {
    private String title;
    private String time;
    private String content;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
