/*
 * Holds the money totals for one user as returned by the total-money request: a balance kept as
 * text and two whole-number amounts, which the presenter hands to the view unchanged.
 */
package com.valrorel.sahua.money.Model;

public class TotalMoneyEntity {
    private String balance;
    private long todayAmount;
    private long userAmount;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(long todayAmount) {
        this.todayAmount = todayAmount;
    }

    public long getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(long userAmount) {
        this.userAmount = userAmount;
    }
}
