/*
 * Holds the image verification code as text, together with a session id. The login screen decodes
 * the text as Base64 into a picture and saves the session id.
 */
package com.valrorel.sahua.login.entity;

public class ImageCodeEntity {

    private String codeImg;
    private String sessionId;

    public String getCodeImg() {
        return codeImg;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
