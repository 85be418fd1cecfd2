package com.valrorel.sahua.money.Model;

/**
 * One coin income record; makeTime is in epoch milliseconds.
 */
public class CoinHistoryEntity {

    /**
     * Only getters and no setters, so callers never change a record.
     */
    private long makeTime;
    private long amount;
    private String actionName;

    public long getMakeTime() {
        return makeTime;
    }

    public long getAmount() {
        return amount;
    }

    public String getActionName() {
        return actionName;
    }
}
