/*
 * Binds one call-record row: onFindViews finds the views and creates a MyContactRecordDao, and
 * onRefreshView fills them from a ContactRecordBean according to its state code. Tapping the
 * call-time text clears unread marks through the DAO, opens CommonPage with the record and asks
 * MainActivity's dialing fragment to reload. A plain click passes the number to that fragment's
 * toCall. A long press offers deleting one record or all records, then reloads the missed-calls
 * list and posts an EventMsg. Each handler casts the context to MainActivity.
 */
package com.dalsara.esender.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.widget.NoMultipleClickListener;
import com.caltavel.core.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class MissedCallsRecordHolder extends BaseHolderRV<ContactRecordBean> {
	/**
	 * Replaced with a new instance on every onFindViews call; the tap and long-press handlers
	 * below go through it to clear unread marks and delete records.
	 */
	public MyContactRecordDao mMyContactRecordDao;

	public MissedCallsRecordHolder(Context context, ViewGroup root, BaseAdapterRV<ContactRecordBean> adapter) {
		super(context, root, adapter, R.layout.item_home_lv);
	}

	private ImageView ivImg, ivDetail;
	private TextView tvPhone, tvCallTime, tvDate, tvHour, tvType, tvTimeLead, tvDuration;
	private LinearLayout llItem, llDetail;

	@Override
	public void onFindViews(View view) {
		ivImg = view.findViewById(R.id.iv_impower_state);
		tvPhone = view.findViewById(R.id.tv_phone);
		tvCallTime = view.findViewById(R.id.tv_call_time);
		ivDetail = view.findViewById(R.id.iv_detail);

		llItem = view.findViewById(R.id.ll_item);
		llDetail = view.findViewById(R.id.ll_detail);
		tvDuration = view.findViewById(R.id.tv_duration);

		tvType = view.findViewById(R.id.tv_type);
		tvHour = view.findViewById(R.id.tv_time);
		tvDate = view.findViewById(R.id.tv_date);

		mMyContactRecordDao = new MyContactRecordDao();
	}

	@Override
	protected void onRefreshView(ContactRecordBean data, int position) {

		LogUtil.dd("短信id：" + data.getId());
		// The hang-up time is stored as a numeric string; Long.parseLong throws
		// NumberFormatException on an empty or non-numeric value, so such a record fails here
		// before any view is updated.
		String handUpTime = TimeStampUtil.formatYesterdayList(Long.parseLong(data.getHandUpTime()));
		String callDurationTime = data.getCallDurationTime();
		String formatCallDurationTime = UiUtil.formatDateTime(callDurationTime);
		if (data != null) {
			// States 0 and 1 use the normal icon, a black number and a formatted duration. States
			// 2 and 3 use the failure icon, a red number and an empty duration. Any other value
			// shows the access-failure text with the failure icon and a red number.
			if (data.getState() == 0) {
				ivImg.setImageResource(R.drawable.ic_icon_call_state_in_new);
				tvPhone.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
				tvCallTime.setText(handUpTime);
				tvDate.setText(handUpTime);
				tvType.setText(R.string.detail_call_in);
				tvDuration.setText(formatCallDurationTime);
			} else if (data.getState() == 1) {
				ivImg.setImageResource(R.drawable.ic_icon_call_state_in_new);
				tvPhone.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
				tvCallTime.setText(handUpTime);
				tvDate.setText(handUpTime);
				tvType.setText(R.string.detail_call_out);
				tvDuration.setText(formatCallDurationTime);

				LogUtil.d("zs110", "挂断时间" + handUpTime);
			} else if (data.getState() == 2) {
				ivImg.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
				tvPhone.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
				tvCallTime.setText(handUpTime);
				tvDate.setText(handUpTime);
				tvType.setText(R.string.detail_Missed_Cancel);
				tvDuration.setText("");
			} else if (data.getState() == 3) {
				ivImg.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
				tvPhone.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
				tvCallTime.setText(handUpTime);
				tvDate.setText(handUpTime);
				tvType.setText(R.string.detail_Missed_Call);
				tvDuration.setText("");
		} else {
				ivImg.setImageResource(R.drawable.ic_icon_call_state_in_fail_new);
				tvPhone.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
				// Only this fallback replaces the call-time text with the access-failure label;
				// the hang-up time still goes to tvDate.
				tvCallTime.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_access_failure));
				tvDate.setText(handUpTime);
				tvType.setText(R.string.detail_access_failure);
				tvDuration.setText("");
			}
			// A repeat count of 1 or more is appended in brackets, e.g. number 12345 with count 3
			// shows "12345(3)"; a count of 0 or below shows the bare number.
			String phone = data.getTheSameNum() >= 1 ? data.getPhone() + "(" + data.getTheSameNum() + ")" : data.getPhone();
			tvPhone.setText(phone);
			LogUtil.dd("未接来电未读数：" + position + "---" + data.getTheSameNum());
		}

		XPopup.get(context).watch(llItem);

		// A new listener replaces the old one on each bind, so a tap always acts on the record
		// currently bound to this row.
		tvCallTime.setOnClickListener(new NoMultipleClickListener() {
			@Override
			protected void onNoMultipleClick(View view) {
				LogUtil.dd("未接来电未读数:" + data.getTheSameNum());
				// Unread marks are cleared by phone number before the detail page opens and before
				// the dialing list reloads below.
				mMyContactRecordDao.UnReadClean(data.getPhone());
				Intent intent = new Intent(context, CommonPage.class);
				Bundle bundle = new Bundle();
				// putSerializable requires ContactRecordBean to be Serializable; the receiving
				// side must use this same key string to read the record.
				bundle.putSerializable("INTENTFLAGRECORDERDETAIL", data);
				bundle.putInt(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_TYPE_RECORD_DETAIL());
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Casting the context throws ClassCastException outside MainActivity; the null
				// check only skips the reload when the dialing fragment is null.
				if (((MainActivity)context).getMDialingFragment() != null) {
					((MainActivity)context).getMDialingFragment().mDialingFragment.updateDatas();
				}
			}
		});

	}

	/**
	 * After the base handling, passes the row's number to the dialing fragment's toCall, and does
	 * nothing when that fragment is null.
	 */
	@Override
	protected void onItemClick(View v, int position, ContactRecordBean data) {
		super.onItemClick(v, position, data);

		if (((MainActivity)context).getMDialingFragment() !=null){
			((MainActivity)context).getMDialingFragment().toCall(data.getPhone());
		}
	}

	@Override
	protected void onItemLongClick(View v, int position, final ContactRecordBean data) {
		super.onItemLongClick(v, position, data);
		// Menu entry 0 deletes this record by phone and id; any other entry calls the DAO's
		// clear(). Both paths then reload the missed-calls fragment and post EventMsg 1002 on the
		// default EventBus.
		XPopup.get(context).asAttachList(new String[] { context.getString(R.string.dialing_delete_recoder), context.getString(R.string.dialing_delete_recoder_all) }, null,
				new OnSelectListener() {
					@Override
					public void onSelect(int position, String text) {
						LogUtil.dd("长按--" + text);
						// This position is the chosen menu index and shadows the row position
						// passed to onItemLongClick.
						if (position == 0) {
							mMyContactRecordDao.deleteByPhone(data.getPhone(), data.getId());
							if (((MainActivity)context).getMDialingFragment() !=null){
								((MainActivity)context).getMDialingFragment().mMissedCallsNewFragment.updateDatas();
							}
							EventBus.getDefault().post(new EventMsg(1002, "update"));
						} else {
							mMyContactRecordDao.clear();
							if (((MainActivity)context).getMDialingFragment() !=null){
								((MainActivity)context).getMDialingFragment().mMissedCallsNewFragment.updateDatas();
							}
							EventBus.getDefault().post(new EventMsg(1002, "update"));
						}
					}
				}).show();
		LogUtil.dd("长按了" + position);
	}
}
