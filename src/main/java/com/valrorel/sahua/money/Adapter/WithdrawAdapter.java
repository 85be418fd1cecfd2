/*
 * Binds withdrawal history entries into the same row layout as the coin history list, reusing its
 * action column for a status label derived from each entry's status code.
 */
package com.valrorel.sahua.money.Adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrorel.sahua.R;
import com.valrorel.sahua.money.Model.WithdrawHistoryEntity;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * 提现历史记录的Adapter
 */
public class WithdrawAdapter extends BaseQuickAdapter<WithdrawHistoryEntity, BaseViewHolder> {

    public WithdrawAdapter(List<WithdrawHistoryEntity> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawHistoryEntity item) {
        helper.setText(R.id.tv_time, CommonUtils.formatDate(new Date(item.getMakeTime()), null));
        helper.setText(R.id.tv_coin, item.getAmount() + "");
        // Any status other than "1" or "2", including null, keeps this processing label;
        // TextUtils.equals compares null without throwing.
        String status = "处理中";
        if (TextUtils.equals(item.getStatus(), "1")) {
            status = "提现成功";
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            status = "提现失败";
        }
        helper.setText(R.id.tv_action, status);
    }
}
