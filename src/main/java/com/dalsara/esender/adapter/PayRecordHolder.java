/*
 * Binds one payment-record row. onFindViews caches the row's text views from the inflated layout,
 * and onRefreshView writes the record's usrNbrType into the type field.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.PayRecodeBean;

public class PayRecordHolder extends BaseHolderRV<PayRecodeBean> {

	private TextView mTvType,mTvDate,mTvNOType,mTvMoney,mTvPayTime,mTvPayMoneyNo,mTvPayChannel,mTvPrType,mTvID;
	private TextView mTextView;

	/**
	 * The base holder is given R.layout.item_pay_recode, and onFindViews then looks up its text
	 * views by id.
	 */
	public PayRecordHolder(Context context, ViewGroup root, BaseAdapterRV<PayRecodeBean> adapter) {
		super(context, root, adapter, R.layout.item_pay_recode);
	}

	@Override
	public void onFindViews(View view) {
		mTvType = view.findViewById(R.id.tv_type);
		mTvDate = view.findViewById(R.id.tv_date);
		mTvNOType = view.findViewById(R.id.tv_no_type);
		mTvMoney = view.findViewById(R.id.tv_money);
		mTextView = view.findViewById(R.id.tv_plan);
		mTvPrType = view.findViewById(R.id.tv_pr_type);
		mTvPayTime = view.findViewById(R.id.tv_pay_time);
		mTvPayMoneyNo = view.findViewById(R.id.tv_pay_money_no);
		mTvPayChannel = view.findViewById(R.id.tv_pay_channel);
		mTvID = view.findViewById(R.id.tv_pay_id);
	}

	@Override
	protected void onRefreshView(PayRecodeBean data, int position) {
		mTvType.setText(data.usrNbrType);
	}

	/**
	 * Adds nothing to the base click handling.
	 */
	@Override
	protected void onItemClick(View v, int position, PayRecodeBean data) {
		super.onItemClick(v, position, data);

	}
}
