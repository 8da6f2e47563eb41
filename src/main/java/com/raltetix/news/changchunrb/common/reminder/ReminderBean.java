/*
 * Plain holder for one reminder. ReminderManager stores it as JSON, and ReminderManager2 turns it
 * into alarm extras. fileId is both the storage key and the alarm request code.
 */
package com.raltetix.news.changchunrb.common.reminder;

/**
 * A live-start reminder. alarm is the live start time in ms; reminders are keyed by fileId.
 */
public class ReminderBean {
    private int fileId;
    /**
     * Zero means unset: ReminderManager2 then sends fileId in its place.
     */
    private int linkID;
    private String title;
    private long alarm;

    public int getFileId() { return fileId; }
    public void setFileId(int fileId) { this.fileId = fileId; }
    public int getLinkID() { return linkID; }
    public void setLinkID(int linkID) { this.linkID = linkID; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getAlarm() { return alarm; }
    public void setAlarm(long alarm) { this.alarm = alarm; }
}
