/*
 * Holds one page of results and the cursor for the next page, both stored as given, with no
 * copying or null checks.
 */
package com.tapsdk.friends.model;

import java.util.List;

public class PagedList<T> {
    private String cursor = null;
    private final List<T> list;

    public PagedList(List<T> resultList, String cursor) {
        this.list = resultList;
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public List<T> getList() {
        return list;
    }
}
