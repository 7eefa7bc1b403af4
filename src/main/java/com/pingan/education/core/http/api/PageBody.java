package com.pingan.education.core.http.api;

import java.util.List;

/** The body of a page: its items in list. */
public class PageBody<T> {

    public List<T> list;
    public int total;
    public int pageNum;
    public int pageSize;
}
