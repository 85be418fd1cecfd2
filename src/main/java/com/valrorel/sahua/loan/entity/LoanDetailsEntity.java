/*
 * Read-only holder for one loan product's details. Rates, times, pass rate and fastest speed are
 * strings. Three lists carry remark lines for apply conditions, required materials and early
 * repayment. There are no setters, so the fields can only be filled from outside by something that
 * writes fields directly.
 */
package com.valrorel.sahua.loan.entity;

import java.util.List;

/**
 * Details of one loan product; url is the page the borrow button opens, httpUrl its icon.
 */
public class LoanDetailsEntity {

    private String url;
    private String httpUrl;
    private String orgName;
    private String label;
    private String loanTime;
    private String passRate;
    private String dayInterestRate;
    private String monthlyInterestRate;
    private String fastestSpeed;
    /**
     * Null when not filled; the getter returns this same list object, not a copy.
     */
    private List<ApplyConditionsBean> applyConditions;
    private List<ReqMaterialsBean> reqMaterials;
    private List<EarlyRepaymentsBean> earlyRepayments;

    public String getUrl() {
        return url;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getLabel() {
        return label;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public String getPassRate() {
        return passRate;
    }

    public String getDayInterestRate() {
        return dayInterestRate;
    }

    public String getMonthlyInterestRate() {
        return monthlyInterestRate;
    }

    public String getFastestSpeed() {
        return fastestSpeed;
    }

    public List<ApplyConditionsBean> getApplyConditions() {
        return applyConditions;
    }

    public List<ReqMaterialsBean> getReqMaterials() {
        return reqMaterials;
    }

    public List<EarlyRepaymentsBean> getEarlyRepayments() {
        return earlyRepayments;
    }

    /**
     * The three bean types have the same shape, one remark each, but they are separate types so
     * each list has its own element type.
     */
    public static class ApplyConditionsBean {

        private String remark;

        public String getRemark() {
            return remark;
        }
    }

    public static class ReqMaterialsBean {

        private String remark;

        public String getRemark() {
            return remark;
        }
    }

    public static class EarlyRepaymentsBean {

        private String remark;

        public String getRemark() {
            return remark;
        }
    }
}
