package com.valrorel.sahua.login.entity;

/**
 * Sign-in result: the token and user id, the status code, the coins granted and the server's message.
 */
public class UserInfoEntity {

    private String token;
    private String userPkid;
    private int statusCode;
    /**
     * Passed on as MainActivity's long "power" extra; the coin dialog shows only when it is above
     * 0.
     */
    private long power;
    private String msg;

    public String getToken() {
        return token;
    }

    public String getUserPkid() {
        return userPkid;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getPower() {
        return power;
    }

    public String getMsg() {
        return msg;
    }
}
