/*
 * Binds one entry of a same-number call list using item_same_detail_rv. Unlike
 * RecordTheSameHolder, it formats the hang-up time with UiUtil.getFormatTime. It also joins the
 * duration into the state label instead of writing a separate duration view.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;

public class RecordTheSameMoreHolder extends BaseHolderRV<ContactRecordBean> {

	private TextView mTvState,mTvCallTime,mTvDur;
	public UserAccount mUserInfo;

	public RecordTheSameMoreHolder(Context context, ViewGroup root, BaseAdapterRV<ContactRecordBean> adapter) {
		super(context, root, adapter, R.layout.item_same_detail_rv);
	}

	@Override
	public void onFindViews(View view) {
		mTvState = view.findViewById(R.id.tv_state);
		mTvCallTime = view.findViewById(R.id.tv_call_time);
		mTvDur = view.findViewById(R.id.tv_dur);
	}

	@Override
	protected void onRefreshView(ContactRecordBean data, int position) {
		// The core getFormatTime receives the raw hang-up string as it is stored on the record.
		String hangUpTime = UiUtil.getFormatTime(data.getHandUpTime());
		String callDuration = data.getCallDurationTime();
		String waitingTime = data.getWaitingTime();
		String dur = com.dalsara.esender.utils.UiUtil.formatDateTime(callDuration);
		com.dalsara.esender.utils.UiUtil.formatDateTime(waitingTime);
		UiUtil.getString(R.string.detail_Rings);
		LogUtil.dd("取挂断状态：" + data.getState());
		LogUtil.dd("waitingTime：" + data.getWaitingTime());

		if (data != null) {
			if (data.getState() == 0) {

				mTvCallTime.setText(hangUpTime);
				// Answered calls join label and duration with one space, e.g. label L and
				// formatted duration D give "L D"; states 2, 3 and others show the label alone.
				mTvState.setText(UiUtil.getString(R.string.detail_call_in)+ " " +dur);

			} else if (data.getState() == 1) {
				mTvCallTime.setText(hangUpTime);
				mTvState.setText(UiUtil.getString(R.string.detail_call_out)+ " " +dur);
				LogUtil.d("zs110", "挂断时间" + hangUpTime);
			} else if (data.getState() == 3) {
				mTvCallTime.setText(hangUpTime);
				mTvState.setText(UiUtil.getString(R.string.detail_Missed_Call));
			} else if (data.getState() == 2) {
				mTvCallTime.setText(hangUpTime);
				mTvState.setText(UiUtil.getString(R.string.detail_Missed_Cancel));
			} else {
				// Any state outside 0 to 3 gets the access-failure label while still showing the
				// hang-up time.
				mTvCallTime.setText(hangUpTime);
				mTvState.setText(UiUtil.getString(R.string.detail_access_failure));
			}
		}
	}

	@Override
	protected void onItemClick(View v, int position, ContactRecordBean data) {
		super.onItemClick(v, position, data);
	}
}
