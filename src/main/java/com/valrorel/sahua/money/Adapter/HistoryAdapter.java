/*
 * Binds coin history entries to rows of the shared history item layout, one entity per row,
 * showing when each entry was made, its amount and its action name.
 */
package com.valrorel.sahua.money.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrorel.sahua.R;
import com.valrorel.sahua.money.Model.CoinHistoryEntity;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * 历史记录的Adapter
 **/

public class HistoryAdapter extends BaseQuickAdapter<CoinHistoryEntity, BaseViewHolder> {

    public HistoryAdapter(List<CoinHistoryEntity> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinHistoryEntity item) {
        helper.setText(R.id.tv_time, CommonUtils.formatDate(new Date(item.getMakeTime()), null));
        // Concatenating with an empty string turns the amount into text, so 50 shows as "50" and
        // the CharSequence form of setText is used.
        helper.setText(R.id.tv_coin, item.getAmount() + "");
        helper.setText(R.id.tv_action, item.getActionName());
    }
}
