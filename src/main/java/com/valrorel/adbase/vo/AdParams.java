/*
 * Plain holder for one ad slot's settings. It is filled either by the three-argument constructor
 * or by the empty one plus setters, and it does no checks on any value.
 */
package com.valrorel.adbase.vo;

/**
 * One ad slot: SDK type, sub type (ad form), slot code and, for interstitials, the style.
 */
public class AdParams {
    private String type;
    private String sub_type;
    private String code;
    /**
     * The three-argument constructor leaves this null, and only setStyle fills it.
     */
    private String style;

    public AdParams() {
    }

    public AdParams(String type, String sub_type, String code) {
        this.type = type;
        this.sub_type = sub_type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
