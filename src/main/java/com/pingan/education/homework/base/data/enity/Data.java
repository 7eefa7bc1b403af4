package com.pingan.education.homework.base.data.enity;

/**
 * One row of a {@link com.pingan.education.homework.base.view.adapter.CommonAdapter}: the view type
 * and the bean the row's holder binds.
 */
public class Data {
    public int type;
    public Object data;

    public static Data createData(int viewType, Object bean) {
        Data item = new Data();
        item.type = viewType;
        item.data = bean;
        return item;
    }
}
