package com.valrorel.sahua.Main.entity;

import java.io.Serializable;

/**
 * Update info: whether an update is due, the new version, what it brings and its download address.
 */
public class UpdateEntity implements Serializable {

    /**
     * There are no setters, so the values come only from the parsed reply. Serializable needs
     * every field type to be serializable too.
     */
    private boolean update;
    private String version;
    private String content;
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
