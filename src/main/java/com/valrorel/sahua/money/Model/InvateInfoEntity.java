package com.valrorel.sahua.money.Model;

/**
 * Invite info: the user's invite code and today's remaining and total invites.
 */
public class InvateInfoEntity {

    private String code;
    /**
     * Primitive ints, so an unset left or total reads as 0.
     */
    private int left;
    private int total;

    public String getCode() {
        return code;
    }

    public int getLeft() {
        return left;
    }

    public int getTotal() {
        return total;
    }
}
