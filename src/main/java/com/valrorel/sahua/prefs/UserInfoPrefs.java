/*
 * Singleton cache of the signed-in user, mirrored to Prefs. The constructor loads the stored
 * token, user id, phone number and name into the shared UserBean, and saveUserInfo writes those
 * four fields back. Login state is derived only from the token, so logout clears the token and
 * saves, leaving the other three fields stored. Session id, pause time, point coins and a
 * JSON-serialised ConfigEntity are kept as separate strings, read straight from Prefs on each call
 * rather than cached.
 */
package com.valrorel.sahua.prefs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.pixplicity.easyprefs.library.Prefs;

public class UserInfoPrefs {

    public static final String TOKEN = "token";
    public static final String CONFIG = "config";
    public static final String PAUSE_TIME = "pause_time";
    public static final String POINT_COIN = "POINT_COIN";
    public static final String SESSION_ID = "sessionId";
    public static final String USER_ID = "userId";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String NAME = "name";

    /**
     * Set by the constructor through loadUserInfo, so it is non-null in any instance returned by
     * getInstance; logout and isLogin rely on that.
     */
    private UserBean mUser;

    private static UserInfoPrefs mInstance;

    public static UserInfoPrefs getInstance(){
        if (mInstance == null){
            mInstance = new UserInfoPrefs();
        }
        return mInstance;
    }

    private UserInfoPrefs(){
        loadUserInfo();
    }

    public UserBean getUserInfo(){
        return mUser;
    }

    public void saveUserInfo(){
        if (mUser == null){
            mUser = UserBean.getInstance();
        }
        Prefs.putString(TOKEN, mUser.getToken());
        Prefs.putString(USER_ID, mUser.getUserId());
        Prefs.putString(PHONE_NUMBER, mUser.getPhoneNumber());
        Prefs.putString(NAME, mUser.getName());
    }

    public void loadUserInfo(){
        if (mUser == null){
            mUser = UserBean.getInstance();
        }
        // Missing keys read as null, so with nothing stored every field of the bean is null and
        // isLogin returns false.
        mUser.setToken(Prefs.getString(TOKEN, null));
        mUser.setUserId(Prefs.getString(USER_ID, null));
        mUser.setPhoneNumber(Prefs.getString(PHONE_NUMBER, null));
        mUser.setName(Prefs.getString(NAME, null));
    }

    public void saveSessionId(String sessionId){
        Prefs.putString(SESSION_ID, sessionId);
    }

    public String getSessionId(){
        return Prefs.getString(SESSION_ID, null);
    }

    public void savePauseTime(String pauseTime){
        Prefs.putString(PAUSE_TIME, pauseTime);
    }

    public String getPauseTime(){
        return Prefs.getString(PAUSE_TIME, null);
    }

    public void logout(){
        mUser.setToken(null);
        saveUserInfo();
    }

    public boolean isLogin(){
        // TextUtils.isEmpty treats both a null and an empty token as logged out.
        return !TextUtils.isEmpty(mUser.getToken());
    }

    public void saveConfig(ConfigEntity entity){
        if (entity != null) {
            // A null entity is ignored rather than erasing the stored config.
            Prefs.putString(CONFIG, JSONObject.toJSONString(entity));
        }
    }

    public ConfigEntity getConfig(){
        String config = Prefs.getString(CONFIG, null);
        // An absent or empty stored string returns null instead of being parsed.
        if (!TextUtils.isEmpty(config)){
            return JSONObject.parseObject(config, ConfigEntity.class);
        }
        return null;
    }

    public void savePointCoint(String count){
        // The count is stored as the given string, with no numeric conversion.
        Prefs.putString(POINT_COIN, count);
    }

    public String getPointCoin(){
        return Prefs.getString(POINT_COIN, null);
    }
}
