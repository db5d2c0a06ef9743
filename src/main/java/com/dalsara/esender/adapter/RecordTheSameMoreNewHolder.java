/*
 * Shows one call record (ContactRecordBean) as a row of the item_call_record_detail layout. The
 * base holder's constructor calls onFindViews once to cache the row's views. The adapter then
 * calls onRefreshView on every bind, which formats the hang-up time and call duration. It then
 * picks the icon, label and duration visibility from the record's state code. Holders are recycled
 * between rows, so every state branch sets the visibility of the duration text, the type block and
 * the state text itself; this keeps a previous row's layout from carrying over.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.caltavel.core.utils.LogUtil;

public class RecordTheSameMoreNewHolder extends BaseHolderRV<ContactRecordBean> {

    private TextView mTvTimeY;
    private TextView mTvTimeH;
    private TextView mTvDur;
    public UserAccount mUserInfo;

    private TextView mTvState;
    private ImageView mIvState;
    private TextView mTvLocalNum;
    private TextView mTvNumType;
    private RelativeLayout mRLType;
    private TextView mTvCallTime;

    /**
     * Passes the row layout to BaseHolderRV, which inflates it, runs onFindViews and attaches the
     * click listeners before this constructor's body finishes.
     */
    public RecordTheSameMoreNewHolder(Context context, ViewGroup parent, BaseAdapterRV<ContactRecordBean> adapter) {
        super(context, parent, adapter, R.layout.item_call_record_detail);
    }

    /**
     * Runs from inside BaseHolderRV's constructor, so the lookups happen once per holder rather
     * than on each bind; mTvCallTime is not looked up here and stays null.
     */
    @Override
    public void onFindViews(View itemView) {
        mIvState = itemView.findViewById(R.id.iv_state);
        mTvTimeY = itemView.findViewById(R.id.tv_time);
        mTvTimeH = itemView.findViewById(R.id.tv_time_hour);
        mTvDur = itemView.findViewById(R.id.tv_duration);
        mTvState = itemView.findViewById(R.id.tv_state);
        mTvLocalNum = itemView.findViewById(R.id.tv_local_num);
        mTvNumType = itemView.findViewById(R.id.tv_num_type);
        mRLType = itemView.findViewById(R.id.rl_type);
    }

    @Override
    protected void onRefreshView(ContactRecordBean bean, int position) {
        String handUpTime = bean.getHandUpTime();
        // Both time strings come from the same hang-up value: the hour text through the app's
        // UiUtil and, below, the year-month-day text through the core UiUtil.
        String hours = UiUtil.getFormatDateHoursA(String.valueOf(handUpTime));
        UserInfoUtil.getUserInfo();
        String times = com.caltavel.core.utils.UiUtil.getFormatTimeYMD(handUpTime);
        String callDuration = bean.getCallDurationTime();
        String waitDur = bean.getWaitingTime();
        // Only the formatted call duration is displayed, and only for state codes 0 and 1; the
        // waiting time is formatted but not kept.
        String dur = UiUtil.formatDateTime(callDuration);
        UiUtil.formatDateTime(waitDur);
        com.caltavel.core.utils.UiUtil.getString(R.string.detail_Rings);
        LogUtil.dd("取挂断状态：" + bean.getState());
        LogUtil.dd("waitingTime：" + bean.getWaitingTime());

        // Branches on the state code: 0 and 1 show the duration, while 2, 3 and any other value
        // hide it and use the failure icon.
        if (bean != null) {
            if (bean.getState() == 0) {
                //呼入
                mIvState.setImageResource(R.drawable.ic_icon_call_state_in_new);
                mTvTimeY.setText(times);
                mTvTimeH.setText(hours);
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_in));
                mTvDur.setText(dur);
                mTvDur.setVisibility(View.VISIBLE);
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_in));
                mTvNumType.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_in));
                // The visible label is mTvNumType inside mRLType; mTvState receives the same text
                // but is hidden a few lines below in every branch.
                mRLType.setVisibility(View.VISIBLE);
                mTvLocalNum.setText(bean.getLocalNum());
                mTvState.setVisibility(View.GONE);
            } else if (bean.getState() == 1) {
                //呼出
                mIvState.setImageResource(R.drawable.ic_icon_call_state_in_new);
                mTvTimeY.setText(times);
                mTvTimeH.setText(hours);
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_out));
                mTvLocalNum.setText(bean.getLocalNum());
                mTvNumType.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_out));
                mRLType.setVisibility(View.VISIBLE);
                mTvState.setVisibility(View.GONE);
                mTvDur.setText(dur);
                mTvDur.setVisibility(View.VISIBLE);
                LogUtil.d("zs110", "挂断时间" + times);
            } else if (bean.getState() == 3) {
                //未接
                mIvState.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
                mTvTimeY.setText(times);
                mTvTimeH.setText(hours);
                mRLType.setVisibility(View.VISIBLE);
                mTvState.setVisibility(View.GONE);
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Call));
                mTvNumType.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Call));
                // Hidden here because a missed call has no talk time; the view must be hidden
                // explicitly since a recycled holder may have shown it for a state 0 or 1 row.
                mTvDur.setVisibility(View.GONE);
                mTvLocalNum.setText(bean.getLocalNum());
            } else if (bean.getState() == 2) {
                mIvState.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
                mTvTimeY.setText(times);
                //取消
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Cancel));
                mTvNumType.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Cancel));
                mTvDur.setVisibility(View.GONE);
                mTvTimeH.setText(hours);
                mRLType.setVisibility(View.VISIBLE);
                mTvState.setVisibility(View.GONE);
                mTvLocalNum.setText(bean.getLocalNum());
            } else {
                //拨出不通
                mIvState.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
                mTvTimeY.setText(times);
                mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_access_failure));
                mTvNumType.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_access_failure));
                mTvDur.setVisibility(View.GONE);
                mTvTimeH.setText(hours);
                mRLType.setVisibility(View.VISIBLE);
                mTvState.setVisibility(View.GONE);
                mTvLocalNum.setText(bean.getLocalNum());
            }
        }

    }

    /**
     * Only defers to BaseHolderRV.onItemClick, whose body is empty, so tapping a row has no
     * effect.
     */
    @Override
    protected void onItemClick(View v, int position, ContactRecordBean bean) {
        super.onItemClick(v, position, bean);

    }
}
