/*
 * Serializable holder of public voice fields: an id, content text, an int time, a path and a URL.
 */
package com.pingan.education.homework.teacher.comment.data.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {
    public String voiceID;
    public String voiceContent;
    public int time;
    public String path;
    public String voiceUrl;
}
