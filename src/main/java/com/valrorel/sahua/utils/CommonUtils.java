/*
 * Static helpers with no shared state: an 11-character phone-number check, package version lookup,
 * Glide image loading with a 10% thumbnail, Umeng event reporting, time and date formatting, a
 * random chance check and the ad parameter list. Each call builds its own Random, SimpleDateFormat
 * or map, so nothing is reused between calls.
 */
package com.valrorel.sahua.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrorel.adbase.Config.AdType;
import com.valrorel.adbase.vo.AdParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CommonUtils {

    public static boolean isAccountNumber(String phoneNumber){
        // Accepts only non-null strings of length 11 that start with 1. The other characters are
        // not checked, so "1abcdefghij" passes.
        return phoneNumber != null && phoneNumber.length() == 11 && phoneNumber.startsWith("1");
    }

    public static String getSoftwareVersionName(Context context) {
        // Stays empty if the package lookup throws, and becomes null if PackageInfo.versionName is
        // null.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getSoftwareVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void loadImage(AppCompatActivity activity, ImageView view, String url, int placeholder, int errorholder){
        // thumbnail(0.1f) first shows a copy at a tenth of the size until the full image arrives.
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).load(url).thumbnail(0.1f).placeholder(placeholder).error(errorholder).into(view);
    }

    public static void loadImage(Fragment fragment, ImageView view, String url, int placeholder, int errorholder){
        Glide.with(fragment).load(url).thumbnail(0.1f).placeholder(placeholder).error(errorholder).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder, int errorholder){
        Glide.with(context).load(url).thumbnail(0.1f).placeholder(placeholder).error(errorholder).into(view);
    }

    public static void sendUMEvent(Context context, String eventId, String id, String label){
        // Umeng receives the id under the key pkid and the label under the key name.
        Map<String, String> map = new HashMap<>(2);
        map.put("pkid", id);
        map.put("name", label);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void sendUMEvent(Context context, String eventId, String pageName){
        MobclickAgent.onEvent(context, eventId, pageName);
    }

    public static void sendUMEvent(Context context, String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * @param second 秒数
     * @return 返回 mm:ss 格式的字符串
     */
    public static String second2TimeSecond(long second) {
        // Whole hours are dropped by the modulo. For example, 3725 seconds gives mm = (3725 %
        // 3600) / 60 = 2 and ss = 3725 % 60 = 5, which is formatted as "02:05".
        long mm = (second % 3600) / 60;
        long ss = second % 60;
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(mm < 10 ? "0" + mm : String.valueOf(mm)).append(":")
                .append(ss < 10 ? "0" + ss : String.valueOf(ss));
        return timeStr.toString();
    }

    /**
     * 格式化日期
     *
     * @param format yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(Date date, String format) {
        // A null or empty format falls back to yyyy-MM-dd HH:mm:ss. SimpleDateFormat then formats
        // in the default locale and time zone.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dataformat = new SimpleDateFormat(format);
        return dataformat.format(date);
    }

    public static boolean getChance(int min, int max) {
        Random random = new Random();
        // nextInt(max) draws uniformly from 0 to max-1, so the result is true with probability
        // min/max when 0 <= min <= max. For example, min 3 and max 10 is true only for draws 0, 1
        // and 2, which is 30%. nextInt throws if max is not positive.
        int rand = random.nextInt(max);
        return rand >= 0 && rand < min;
    }

    public static ArrayList getAdParams(){
        // Returns a raw ArrayList holding exactly one AdParams, set to the ChuanShangJia SDK type
        // with its Inspire subtype and a fixed code.
        ArrayList list = new ArrayList();
        AdParams adParams = new AdParams();
        adParams.setType(AdType.AdSDKType.ChuanShangJia.getType());
        adParams.setSub_type(AdType.AdSubType.ChuanShangJia_Inspire.getType());
        adParams.setCode("YOUR_AD_CODE");
        list.add(adParams);
        return list;
    }
}
