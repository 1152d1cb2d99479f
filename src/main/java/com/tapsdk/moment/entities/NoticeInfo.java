/*
 * A plain holder of two counts, both 0 until set.
 */
package com.tapsdk.moment.entities;

/**
 * Unread notice counts of the reminder endpoint.
 */
public class NoticeInfo {
    public int appNoticeNum;
    public int userNoticeNum;
}
