package com.pingan.education.core.http.api;

/** The server's envelope {code, message, body}. */
public class GenericResp<T> {

    /** The code of a successful reply; the backend stand-in uses the same. */
    public static final String SUCCESS_CODE = "0";

    private String code;
    private String message;
    private T body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
