/*
 * Serializable pair of a public name and int type, both set by the sole constructor.
 */
package com.pingan.education.homework.teacher.comment.data.entity;

import java.io.Serializable;

public class ChannelBean implements Serializable {
    public String name;
    public int type;
    public ChannelBean(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
