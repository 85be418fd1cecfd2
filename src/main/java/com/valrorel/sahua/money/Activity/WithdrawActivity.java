/*
 * Shows a withdrawal form with a dropdown of amounts read from a string array resource and two
 * text fields for the ali account and real name. initView builds the dropdown, attaches a
 * WithdrawPresenter and asks it for the user's coin record by phone number. When that record has
 * both account details, they are filled in and locked. Tapping the submit text checks the fields,
 * strips "元" from the chosen amount and sends the request through the presenter, and a successful
 * request fetches the coin record again. amountIndex links the dropdown callback to withdraw.
 */
package com.valrorel.sahua.money.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.money.Model.UserCoinEntity;
import com.valrorel.sahua.money.contract.WithdrawContract;
import com.valrorel.sahua.money.presenter.WithdrawPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.views.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Collections;

public class WithdrawActivity extends BaseActivity implements WithdrawContract.View{
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.et_ali_account)
    EditText etAliAccount;
    @BindView(R.id.et_ali_realname)
    EditText etAliRealname;
    @BindView(R.id.tv_amount)
    TextView tvAmount;

    /**
     * Assigned only in setPresenter, so it stays null until the presenter calls back during
     * attachView.
     */
    private WithdrawContract.Presenter mPresenter;
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Amount labels taken from the amounts array, in resource order; the dropdown and withdraw
     * both index into this list.
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Starts at 0, so the first label is the default when the user never opens the dropdown.
     */
    private int amountIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        
        initView();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("提现");
        tvOperation.setVisibility(View.VISIBLE);
        tvOperation.setText("提交");

        // The array needs at least one entry, because datas.get(amountIndex) at index 0 runs right
        // after it is copied.
        String[] amounts = getResources().getStringArray(R.array.amounts);
        Collections.addAll(datas, amounts);
        tvAmount.setText(datas.get(amountIndex));
        // Building the popup only when it is null means one popup per activity instance.
        if (mSpinerPopWindow == null) {
            mSpinerPopWindow = new SpinerPopWindow<String>(this, datas, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The index is recorded before the null-item check, so withdraw uses this
                    // position; the label changes only when the popup returns a non-null item.
                    amountIndex = position;
                    mSpinerPopWindow.dismiss();
                    if (mSpinerPopWindow.getItem(position) == null) {
                        return;
                    }
                    tvAmount.setText(mSpinerPopWindow.getItem(position).toString());
                }
            });
            mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal, whether by a pick or a tap outside, turns the arrow back to
                    // the down icon.
                    setTextImage(R.drawable.icon_down);
                }
            });
        }

        // attachView must set mPresenter through setPresenter, since the next line uses it.
        new WithdrawPresenter().attachView(this);
        // The result comes back in onGetCoinUserSuccess, which decides whether the account fields
        // stay editable.
        mPresenter.getCoinUser(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    private void setTextImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Only the right-hand slot is set; the other three sides are cleared.
        tvAmount.setCompoundDrawables(null, null, drawable, null);
    }

    @OnClick({R.id.tv_operation, R.id.tv_amount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_amount:
                tvAmount.setWidth(tvAmount.getWidth());
                mSpinerPopWindow.showAsDropDown(tvAmount);
                // The up arrow shows while the popup is open; the dismiss listener sets it back to
                // down.
                setTextImage(R.drawable.icon_up);
                break;
            case R.id.tv_operation:
                withdraw();
                break;
        }
    }

    private void withdraw() {
        String aliAccount = etAliAccount.getEditableText().toString().trim();
        String aliRealName = etAliRealname.getEditableText().toString().trim();
        // Both values are trimmed first, so whitespace-only input counts as empty, and a toast
        // replaces the request.
        if (TextUtils.isEmpty(aliAccount) || TextUtils.isEmpty(aliRealName)) {
            showToast("支付宝账号或真实姓名不能为空");
            return;
        }
        // A label such as "10元" is sent as "10"; the amount comes from the stored index, not from
        // the text view.
        String amount = datas.get(amountIndex).replace("元", "");
        mPresenter.requestWithdraw(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(),
                amount,
                aliAccount,
                aliRealName);
    }

    @Override
    public View getLoadingTargetView() {
        // Returning null gives the base class no view to overlay with loading or error states.
        return null;
    }

    @Override
    public void onNetworkError() {
        showToast("网络错误");
    }

    @Override
    public void onWithdrawSuccess(String msg) {
        showToast(msg);
        // Fetching again after success refreshes the form from the stored record, which can lock
        // the account fields.
        mPresenter.getCoinUser(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    @Override
    public void onWithdrawFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetCoinUserSuccess(UserCoinEntity entity) {
        // Null, or either detail empty, leaves both fields editable; both details must be present
        // before anything is filled in.
        if (entity == null ||
                TextUtils.isEmpty(entity.getAliAccount()) ||
                TextUtils.isEmpty(entity.getAliRealname())) {
            etAliAccount.setEnabled(true);
            etAliRealname.setEnabled(true);
            return;
        }
        // The stored details are shown and locked, so withdraw reads them back unchanged.
        etAliAccount.setText(entity.getAliAccount());
        etAliAccount.setEnabled(false);
        etAliRealname.setText(entity.getAliRealname());
        etAliRealname.setEnabled(false);
    }

    @Override
    public void onGetCoinUserFailed(String msg) {
    }

    @Override
    public void setPresenter(WithdrawContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
