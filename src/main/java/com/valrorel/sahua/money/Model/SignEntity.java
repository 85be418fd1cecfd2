package com.valrorel.sahua.money.Model;

/**
 * One sign-in slot: its hour and its state ("0" to "3").
 */
public class SignEntity {

    private String hour;
    /**
     * The state is a string, so compare it with equals, not as a number.
     */
    private String sign;

    public String getHour() {
        return hour;
    }

    public String getSign() {
        return sign;
    }
}
