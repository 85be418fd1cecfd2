package com.valrorel.sahua.Main.entity;

/**
 * App config from the server: online 0 hides the money features; gameUrl is the game list page.
 * UserInfoPrefs stores it with fastjson, which reads the getters and writes the setters.
 */
public class ConfigEntity {

    private int online;
    private String gameUrl;

    public int getOnline() {
        return online;
    }

    /**
     * fastjson reads the stored config back through these setters; every stored field needs one.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
