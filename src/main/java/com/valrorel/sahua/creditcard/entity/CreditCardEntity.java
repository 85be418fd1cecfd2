/*
 * Holds one credit card record as read from the server, with a plain getter and setter per field.
 * CreditCardListAdapter shows cardName, label and httpUrl in a row, and the fragment's item click
 * uses url, pkid and cardName to send a click event and open the card page.
 */
package com.valrorel.sahua.creditcard.entity;

/**
 * 信用卡
 */

public class CreditCardEntity{
    private String pkid;
    private int flagSort;
    private int flagDelete;
    private long flagVersion;
    private long makeTime;
    private long modifyTime;
    /**
     * Not read by the adapter; the row icon comes from httpUrl instead.
     */
    private String logoPkid; //logo地址，用于下载logo使用
    private String bankName; //银行名称
    private String cardName; //信用卡名称
    private String bankDes; //信用卡描述
    /**
     * Space-separated text; the adapter splits it on single spaces into tags, and an empty or null
     * label clears them.
     */
    private String label;
    /**
     * Page opened in WebViewActivity on click; when empty the click is ignored and no event is
     * sent.
     */
    private String url;
    private String bannerPkid; //Banner的pkid
    private String remark;
    private String originalBannerPkid;
    /**
     * Image address passed to CommonUtils.loadImage for the row icon.
     */
    private String httpUrl;

    /**
     * pkid is sent with the click event together with cardName.
     */
    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public int getFlagSort() {
        return flagSort;
    }

    public void setFlagSort(int flagSort) {
        this.flagSort = flagSort;
    }

    public int getFlagDelete() {
        return flagDelete;
    }

    public void setFlagDelete(int flagDelete) {
        this.flagDelete = flagDelete;
    }

    public long getFlagVersion() {
        return flagVersion;
    }

    public void setFlagVersion(long flagVersion) {
        this.flagVersion = flagVersion;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getLogoPkid() {
        return logoPkid;
    }

    public void setLogoPkid(String logoPkid) {
        this.logoPkid = logoPkid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBankDes() {
        return bankDes;
    }

    public void setBankDes(String bankDes) {
        this.bankDes = bankDes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBannerPkid() {
        return bannerPkid;
    }

    public void setBannerPkid(String bannerPkid) {
        this.bannerPkid = bannerPkid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOriginalBannerPkid() {
        return originalBannerPkid;
    }

    public void setOriginalBannerPkid(String originalBannerPkid) {
        this.originalBannerPkid = originalBannerPkid;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
