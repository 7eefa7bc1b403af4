package com.pingan.education.student.preclass.data.remote.entity;

/**
 * One message of the study assistant chat: the student's question or the assistant's answer,
 * which may suggest a related question.
 */
public class ChatItem {
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;

    public int type;
    public String content;
    public String related;

    public ChatItem() {
    }

    public ChatItem(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
