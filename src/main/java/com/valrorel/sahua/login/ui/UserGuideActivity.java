/*
 * Shows a scrolling guide banner of three images. When the user taps its jump action, it records
 * the current app version code in config preferences, then opens the main screen if a user is
 * logged in or the login screen otherwise. The activity finishes after starting the next screen,
 * so pressing back does not return to the guide.
 */
package com.valrorel.sahua.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrorel.sahua.FlowApplication;
import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.prefs.ConfigPrefs;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;
import com.valrorel.sahua.views.banner.SimpleGuideBanner;
import com.valrorel.sahua.views.banner.anim.select.ZoomInEnter;
import com.valrorel.sahua.views.banner.transform.DepthTransformer;

import java.util.ArrayList;

public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        initGuideBanner();
    }

    private void initGuideBanner() {
        SimpleGuideBanner sgb = findViewById(R.id.sgb);
        // Indicators are 6 units wide, 6 tall and 6 apart, with a 3.5 corner radius. The pages
        // come from getUserGuides, and scrolling starts immediately.
        sgb.setIndicatorWidth(6)
                .setIndicatorHeight(6)
                .setIndicatorGap(6)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(ZoomInEnter.class)
                .setTransformerClass(DepthTransformer.class)
                .barPadding(0f, 10f, 0f, 10f)
                .setSource(getUserGuides())
                .startScroll();


        sgb.setOnJumpClickL(new SimpleGuideBanner.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                int versionCode = CommonUtils.getSoftwareVersionCode(FlowApplication.getInstance().getApplicationContext());
                // The version code is read from the application context and saved before
                // navigating away.
                ConfigPrefs.getInstance().putVersion(versionCode);
                start();
            }
        });
    }

    private void start() {
        // isLogin decides the destination: MainActivity when a user is logged in, LoginActivity
        // otherwise.
        if (UserInfoPrefs.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }


    /**
     * Returns a new list on each call, holding the three guide drawables in display order.
     */
    public static ArrayList<Integer> getUserGuides() {
        ArrayList<Integer> sources = new ArrayList<Integer>();
        sources.add(R.drawable.welcome1);
        sources.add(R.drawable.welcome2);
        sources.add(R.drawable.welcome3);
        return sources;
    }
}
