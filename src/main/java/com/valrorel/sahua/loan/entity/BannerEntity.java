package com.valrorel.sahua.loan.entity;

/**
 * One banner: httpUrl is its image, url its web page, bussinessPkid the loan it points to.
 */
public class BannerEntity {

    /**
     * pkid is the banner's own id; the loan it points to is bussinessPkid.
     */
    private String pkid;
    private String name;
    private String bussinessPkid;
    private String httpUrl;
    private String url;

    public String getPkid() {
        return pkid;
    }

    public String getName() {
        return name;
    }

    public String getBussinessPkid() {
        return bussinessPkid;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getUrl() {
        return url;
    }
}
