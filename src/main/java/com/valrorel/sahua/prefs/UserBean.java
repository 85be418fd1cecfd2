/*
 * One shared UserBean, created on the first getInstance call, holds the signed-in user's token,
 * user id, phone number and name in memory through plain getters and setters.
 */
package com.valrorel.sahua.prefs;

/**
 * The signed-in user held in memory; UserInfoPrefs loads and saves it.
 */
public class UserBean {

    private static UserBean mInstance;

    private String token;
    private String userId;
    private String phoneNumber;
    private String name;

    /**
     * Every caller gets the same object, so a value set here is seen by all later readers until it
     * is changed.
     */
    public static UserBean getInstance() {
        if (mInstance == null) {
            mInstance = new UserBean();
        }
        return mInstance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
