/*
 * Holds the account and real name as strings; the class has only getters, so nothing in it sets
 * them.
 */
package com.valrorel.sahua.money.Model;

/**
 * The user's saved withdraw account.
 */
public class UserCoinEntity {

    private String aliAccount;
    private String aliRealname;

    public String getAliAccount() {
        return aliAccount;
    }

    public String getAliRealname() {
        return aliRealname;
    }
}
