/*
 * Builds the three tab fragments, adds each to one container and switches tabs by showing one
 * fragment and hiding the rest, so hidden tabs keep their state. mCurrentTab records the shown
 * tab. onStop stores the time the screen stops, and onRestart calls onSelected again on the money
 * tab if that tab is showing.
 */
package com.valrorel.sahua;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.base.BaseFragment;
import com.valrorel.sahua.creditcard.ui.fragment.CreditCardListFragment;
import com.valrorel.sahua.loan.ui.fragment.LoanListFragment;
import com.valrorel.sahua.money.Dialog.CatchCoinDialog;
import com.valrorel.sahua.money.Fragment.MakeMoneyFragment;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.ActivityHelper;

/**
 * Main screen: the loan, credit card and money tabs. The time it goes to the background is saved
 * so the money tab can grant the offline reward when it is shown again.
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra holding the coins to show in a dialog. It is read as a long, and 0 when it is
     * absent means no dialog.
     */
    public static final String ARG_LONG_POWER = "power";
    /**
     * Position of the money tab in both mTabs and mFragments.
     */
    private static final int TAB_MONEY = 2;

    private BaseFragment[] mFragments;
    private View[] mTabs;
    private int mCurrentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keep mTabs in the same order as mFragments, since index i of one is the tab for index i
        // of the other.
        mTabs = new View[]{findViewById(R.id.tv_tab_loan), findViewById(R.id.tv_tab_credit_card),
                findViewById(R.id.tv_tab_money)};
        mFragments = new BaseFragment[]{LoanListFragment.newInstance(), CreditCardListFragment.newInstance(),
                MakeMoneyFragment.newInstance()};
        FragmentManager fm = getSupportFragmentManager();
        // After a restart the fragment manager has brought the tabs back; those are reused.
        for (Fragment fragment : fm.getFragments()) {
            for (int i = 0; i < mFragments.length; i++) {
                // Matches by exact class, so each restored fragment replaces the new instance of
                // its type, and the new one is left unused.
                if (fragment.getClass() == mFragments[i].getClass()) {
                    mFragments[i] = (BaseFragment) fragment;
                }
            }
        }
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mTabs.length; i++) {
                    if (mTabs[i] == v) {
                        selectTab(i);
                    }
                }
            }
        };
        for (int i = 0; i < mFragments.length; i++) {
            // Restored fragments are already added, and adding a fragment a second time throws.
            if (!mFragments[i].isAdded()) {
                ActivityHelper.addFragmentToActivity(fm, mFragments[i], R.id.fl_content, true);
            }
            mTabs[i].setOnClickListener(tabListener);
        }
        // Every onCreate starts on the loan tab, also after a restart, because mCurrentTab is not
        // saved.
        selectTab(0);

        // Coins granted at registration are shown once.
        long power = getIntent().getLongExtra(ARG_LONG_POWER, 0);
        // A null savedInstanceState means a fresh start, so recreating the activity does not show
        // the coin dialog again.
        if (savedInstanceState == null && power > 0) {
            CatchCoinDialog.newInstance(power, false).show(fm, "CatchCoinDialog");
        }
    }

    private void selectTab(int index) {
        // One transaction shows the chosen fragment and hides every other one, and the tab views
        // get their selected state in the same loop.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mTabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
        mCurrentTab = index;
        // commit runs later on the main thread, so the fragment may still be hidden when
        // onSelected is called.
        mFragments[index].onSelected();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background calls onSelected only on the money tab, and only when it
        // is the tab showing.
        if (mCurrentTab == TAB_MONEY) {
            mFragments[TAB_MONEY].onSelected();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved as a millisecond string on every stop, including when another screen covers this
        // one.
        UserInfoPrefs.getInstance().savePauseTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public View getLoadingTargetView() {
        // Null turns off the base class's loading, empty and error states for this screen.
        return null;
    }
}
