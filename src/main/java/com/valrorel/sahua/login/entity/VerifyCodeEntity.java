package com.valrorel.sahua.login.entity;

/**
 * SMS code result: statusCode 9999 means the code was sent.
 */
public class VerifyCodeEntity {

    /**
     * 0 when the reply leaves it out, which is not 9999.
     */
    private int statusCode;
    private String code;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
