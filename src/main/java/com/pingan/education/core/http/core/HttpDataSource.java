package com.pingan.education.core.http.core;

/** Values every request carries: the signed-in token, the client type, the server's time. */
public class HttpDataSource {

    private static final HttpDataSource INSTANCE = new HttpDataSource();

    private volatile String mToken;
    private volatile String mTimeStamp;

    public static HttpDataSource getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /** The server's time in epoch milliseconds, from the last reply that had one; null before. */
    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }

    public String getClientType() {
        return "pad";
    }
}
