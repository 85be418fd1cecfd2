package com.valrorel.sahua.money.Model;

/**
 * One withdraw record; status "1" is done, "2" failed, others in progress.
 */
public class WithdrawHistoryEntity {

    private long makeTime;
    /**
     * amount is a String here, unlike the long amount in CoinHistoryEntity. status must be
     * compared with equals.
     */
    private String amount;
    private String status;

    public long getMakeTime() {
        return makeTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
