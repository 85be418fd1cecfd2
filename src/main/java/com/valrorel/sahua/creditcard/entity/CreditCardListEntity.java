/*
 * One page of credit cards; the paging counters inherited from BasePageEntity drive the fragment's
 * mHasMore.
 */
package com.valrorel.sahua.creditcard.entity;

import com.valrorel.sahua.api.BasePageEntity;

import java.util.List;

/**
 * 信用卡列表
 */

public class CreditCardListEntity extends BasePageEntity {
    private List<CreditCardEntity> list;

    public List<CreditCardEntity> getList() {
        return list;
    }
}
