package com.pingan.education.core.http.api;

import java.util.List;

/** An envelope whose body is a page. */
public class GenericListResp<T> extends GenericResp<PageBody<T>> {

    public List<T> getList() {
        return getBody() == null ? null : getBody().list;
    }
}
