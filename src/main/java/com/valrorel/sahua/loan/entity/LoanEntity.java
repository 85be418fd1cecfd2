/*
 * One loan product row in the list. pkid identifies it, totalApply is its only numeric field, and
 * amount, rates, loan time and pass rate are strings.
 */
package com.valrorel.sahua.loan.entity;

/**
 * One loan product in the list; httpUrl is its icon.
 */
public class LoanEntity {

    private String pkid;
    private String orgName;
    /**
     * An int, so it reads 0 when the field was never filled.
     */
    private int totalApply;
    private String loanAmount;
    private String dayInterestRate;
    private String monthlyInterestRate;
    private String loanTime;
    private String passRate;
    private String httpUrl;

    public String getPkid() {
        return pkid;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getTotalApply() {
        return totalApply;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getDayInterestRate() {
        return dayInterestRate;
    }

    public String getMonthlyInterestRate() {
        return monthlyInterestRate;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public String getPassRate() {
        return passRate;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
