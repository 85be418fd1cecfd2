/*
 * Response body for the loan list: the inherited BasePageEntity part plus the list of loans.
 */
package com.valrorel.sahua.loan.entity;

import com.valrorel.sahua.api.BasePageEntity;

import java.util.List;

public class LoanListEntity extends BasePageEntity {

    private List<LoanEntity> list;

    public List<LoanEntity> getList() {
        return list;
    }

}
