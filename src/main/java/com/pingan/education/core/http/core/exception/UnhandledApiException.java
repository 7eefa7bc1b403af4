package com.pingan.education.core.http.core.exception;

/** An error envelope from the server that the central error handling leaves to the caller. */
public class UnhandledApiException extends ApiException {

    public UnhandledApiException(String code, String message) {
        super(code, message);
    }
}
