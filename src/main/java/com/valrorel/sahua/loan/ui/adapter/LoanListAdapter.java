/*
 * Binds each LoanEntity to one row of item_loan: the lender name, an optional request count, four
 * labelled figures and an icon. Each figure is built the same way. A resource label is followed by
 * the entity's string value, only the value is coloured by a ForegroundColorSpan, and blank_long
 * stands in when the value is empty. convert sets every view on every call, so a recycled row
 * never keeps text or visibility from an earlier item.
 */
package com.valrorel.sahua.loan.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrorel.sahua.R;
import com.valrorel.sahua.loan.entity.LoanEntity;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.List;

public class LoanListAdapter extends BaseQuickAdapter<LoanEntity,BaseViewHolder> {


    public LoanListAdapter(List<LoanEntity> data) {
        super(R.layout.item_loan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanEntity item) {

        helper.setText(R.id.tv_name,item.getOrgName());
        //申请次数
        if(item.getTotalApply() > 0){

            // The count line is hidden for zero or negative counts. For a count of 12 the text is
            // "12" followed by request_count, and the blue span covers indexes 0 to 2, just the
            // digits.
            String str = String.valueOf(item.getTotalApply());
            SpannableString sp = new SpannableString(str + mContext.getString(R.string.request_count));
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue)),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setVisible(R.id.tv_req_count,true).setText(R.id.tv_req_count,sp);
        }else {
            helper.setVisible(R.id.tv_req_count,false);
        }
        //借款额度
        String loanAmount = mContext.getString(R.string.loan_count);
        // Unlike the other figures, an empty amount keeps its label and has blank_long appended
        // after it.
        if(!TextUtils.isEmpty(item.getLoanAmount())){
            SpannableString sp = new SpannableString(loanAmount + item.getLoanAmount());
            // The red span runs from the label's length to the end, so only the appended value is
            // coloured. A label of length 4 with amount "5000" colours indexes 4 to 8.
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),loanAmount.length(),sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_loan_count,sp);
        }else {
            helper.setText(R.id.tv_loan_count,loanAmount + mContext.getString(R.string.blank_long));
        }
        //借款利率
        String dayRate = mContext.getString(R.string.loan_day_rate);
        // The daily rate wins when both rates are present. The monthly rate, with its own label,
        // is used only when the daily one is empty. With neither, blank_long is shown without any
        // label.
        if(!TextUtils.isEmpty(item.getDayInterestRate())){
            SpannableString sp = new SpannableString(dayRate + item.getDayInterestRate());
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),dayRate.length(),sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_loan_rate,sp);
        } else if(!TextUtils.isEmpty(item.getMonthlyInterestRate())){
            String monthRate = mContext.getString(R.string.loan_month_rate);
            SpannableString sp = new SpannableString(monthRate + item.getMonthlyInterestRate());
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),monthRate.length(),sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_loan_rate,sp);
        }else {
            helper.setText(R.id.tv_loan_rate,mContext.getString(R.string.blank_long));
        }
        //借款天数
        String loanDays = mContext.getString(R.string.loan_days);
        if(!TextUtils.isEmpty(item.getLoanTime())){
            SpannableString sp = new SpannableString(loanDays + item.getLoanTime());
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),loanDays.length(),sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_loan_days,sp);
        }else {
            helper.setText(R.id.tv_loan_days,mContext.getString(R.string.blank_long));
        }
        //通过率
        String passRate = mContext.getString(R.string.pass_rate);
        if(!TextUtils.isEmpty(item.getPassRate())){
            SpannableString sp = new SpannableString(passRate  + item.getPassRate());
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),passRate.length(),sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_pass_rate,sp);
        }else {
            helper.setText(R.id.tv_pass_rate,mContext.getString(R.string.blank_long));
        }

        // Loads the icon from the entity's URL, passing ic_default for both drawable arguments.
        ImageView riv =  helper.getView(R.id.riv_loan_icon);
        CommonUtils.loadImage(mContext,riv,item.getHttpUrl(),R.drawable.ic_default,R.drawable.ic_default);
    }
}
