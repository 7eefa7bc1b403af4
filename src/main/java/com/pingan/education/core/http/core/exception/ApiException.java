package com.pingan.education.core.http.core.exception;

/** A request failed with a server code (an error envelope, or the HTTP status when there is none). */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
