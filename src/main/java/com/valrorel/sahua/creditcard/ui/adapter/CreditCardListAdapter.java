/*
 * Binds each CreditCardEntity to an item_credit_card row: the card name as text, the label string
 * as LabelsView tags, and httpUrl as the icon, with ic_default passed for both image placeholders.
 * The adapter works on the list the fragment passes in and keeps up to date.
 */
package com.valrorel.sahua.creditcard.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.valrorel.sahua.R;
import com.valrorel.sahua.creditcard.entity.CreditCardEntity;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 信用卡adapter
 */

public class CreditCardListAdapter extends BaseQuickAdapter<CreditCardEntity, BaseViewHolder> {
    public CreditCardListAdapter(List<CreditCardEntity> data) {
        super(R.layout.item_credit_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditCardEntity item) {
        // Rows are recycled, so an empty label clears the previous row's labels.
        helper.setText(R.id.tv_credit_card_name, item.getCardName());
        LabelsView labelsView = helper.getView(R.id.labels);
        if(!TextUtils.isEmpty(item.getLabel())) {
            // "A B" becomes two tags; split keeps an empty string for each extra inner space, e.g.
            // "A  B" gives three entries.
            labelsView.setLabels(Arrays.asList(item.getLabel().split(" ")));
        } else {
            labelsView.setLabels(Collections.<String>emptyList());
        }

        // The icon is loaded on every bind, so a recycled row never keeps the previous card's
        // image.
        ImageView ivLoanIcon = helper.getView(R.id.riv_loan_icon);
        CommonUtils.loadImage(mContext, ivLoanIcon, item.getHttpUrl(), R.drawable.ic_default, R.drawable.ic_default);
    }
}
