/*
 * Plain data holder for two strings, a results URL and a session id, each read and written through
 * its own getter and setter with no checks.
 */
package com.pingan.education.examination.reviewmain.data.entity;

public class DlmLoginBean {

    private String resultsUrl;
    private String sessionId;

    public String getResultsUrl() {
        return resultsUrl;
    }

    public void setResultsUrl(String resultsUrl) {
        this.resultsUrl = resultsUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
