package com.valrorel.sahua.loan.entity;

/**
 * Notice counts: applications in total and today.
 */
public class MessageEntity {

    /**
     * Both counts are 0 when the reply leaves them out.
     */
    private int totalNum;
    private int todayNum;

    public int getTotalNum() {
        return totalNum;
    }

    public int getTodayNum() {
        return todayNum;
    }
}
