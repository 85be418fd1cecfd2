package com.valrorel.sahua.money.Model;

/**
 * Result of a posted event: the coins it granted and the balances after it.
 */
public class EventResultEntity {

    /**
     * power is a boxed Long, so it can be null, unlike the primitive long fields, which default to
     * 0.
     */
    private Long power;
    private String event;
    private long userAmount;
    private String balance;
    private long todayAmount;

    public Long getPower() {
        return power;
    }

    public String getEvent() {
        return event;
    }

    public long getUserAmount() {
        return userAmount;
    }

    public String getBalance() {
        return balance;
    }

    public long getTodayAmount() {
        return todayAmount;
    }
}
