/*
 * Holds a phone number and a verification code for a registration request. Each setter returns the
 * same object so that calls can be chained.
 */
package com.valrorel.sahua.login.request;

public class RegisterParam{

    String phone;
    String code;

    public RegisterParam(String phone,String code){
        this.phone = phone;
        this.code = code;
    }

    public RegisterParam setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterParam setCode(String code) {
        this.code = code;
        return this;
    }
}
