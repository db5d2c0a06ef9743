/*
 * Detail page for one call record, read from the host activity's intent. It shows the record's
 * number, time, state and duration. It then queries every record with the same phone for this user
 * and splits them into two lists: records on the same calendar day as the first record after
 * reversal, and all others. The page's height is adjusted to fit these lists. The call row starts
 * an AbtoPhone call and opens ScreenAV unless a real-name check stops it. The message row checks
 * recent messages before opening the create-message page. The contact row asks for READ_CONTACTS
 * and then offers to create a contact or add to an existing one.
 */
package com.dalsara.esender.view.dialing;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.adapter.RecordTheSameAdapter;
import com.dalsara.esender.adapter.RecordTheSameMoreAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.dalsara.esender.widget.NoMultipleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;

public class RecordDetailFragment extends BaseFragment {
    private ImageView mIvUser;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvCall;
    private TextView mTvMsg;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvState;
    private TextView mTvDurationTime;
    private RecyclerView mRV;
    private RecyclerView mRVMore;
    private LinearLayout mLlCall;
    private LinearLayout mLlMsg;
    private LinearLayout mLlContact;
    private TextView mTvTitleDate;

    /**
     * Read in init from the activity's intent extra "INTENTFLAGRECORDERDETAIL", before initData
     * and initEvent use it.
     */
    public ContactRecordBean mRecordBean;
    public AbtoPhone abtoPhone;
    private LinearLayout mLlMore;

    @Override
    protected int setView() {
        return R.layout.fragment_record_detail;
    }

    @Override
    protected void init(View view) {
        findView(view);
        // The application must be an AbtoApplication; this phone object places the calls in
        // startCall.
        abtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        mRecordBean = (ContactRecordBean) getActivity().getIntent().getSerializableExtra("INTENTFLAGRECORDERDETAIL");
        initData();
        initEvent();
    }

    private void initEvent() {
        //打电话
        mLlCall.setOnClickListener(new NoMultipleClickListener() {
            @Override
            protected void onNoMultipleClick(View v) {
                // Places an audio call to the record's number without the video flag.
                startCall(false, mRecordBean.getPhone(), false);
            }
        });

        //发短信
        mLlMsg.setOnClickListener(new NoMultipleClickListener() {
            @Override
            public void onNoMultipleClick(View v) {
                toCreatMsg();
            }
        });

        // 创建联系人或添加号码到联系人
        mLlContact.setOnClickListener(new NoMultipleClickListener() {
            @Override
            public void onNoMultipleClick(View v) {
                //先检查权限
                try {
                    // The popup appears only when the callback reports STATUS_SUCCESS; any other
                    // result does nothing. An exception thrown while requesting is caught and only
                    // logged.
                    PermissionUtil.getInstance().applyPermission(getActivity(), "android.permission.READ_CONTACTS", new ResultCallBack() {
                        @Override
                        public void callBack(int result) {
                            if (result == PermissionUtil.STATUS_SUCCESS) {
                                LogUtil.dd("permission.WRITE_CONTACTS STATUS_SUCCESS");
                                //弹出列表 creat contact / add phone to contact
                                XPopup.get(getActivity()).asCenterList("", new String[]{getString(R.string.detail_creat_contact), getString(R.string.detail_add_contact)},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                // Position 0 is "create contact" and position 1 is
                                                // "add to existing contact", in the order of the
                                                // string array above.
                                                if (position == 0) {
                                                    //try creat contact
                                                    UiUtil.creatContact("", mRecordBean.getPhone(), getContext());
                                                } else {
                                                    // add phone to contact
                                                    UiUtil.saveExistPhone(mRecordBean.getPhone(), getContext());

                                                }
                                            }
                                        }).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.dd("读取联系人权限异常：" + e.getMessage());
                }

            }
        });

    }

    //是否存在已发送的短信
    boolean isExitMsg = false;

    private void toCreatMsg() {
        //去创建页面传号码过去
        queryDatas();
        Intent intent = new Intent(getContext(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CREATE_MSG());
        intent.putExtra("INTENTFLAGPHONE", mRecordBean.getPhone());
        intent.putExtra("INTENTFLAGPHONEEXIT", isExitMsg);
        LogUtil.dd("发短信给：" + mRecordBean.getPhone());
        startActivity(intent);

    }

    public List<RecentMessage> mRecentMessages;
    public MyRecentMsgDao mMsgDao;

    /**
     * Loads recent messages for the user's customer ID and current number, reverses them, and
     * returns true at the first message whose friend phone equals the record's phone. The
     * comparison is exact string equality, so the same number written another way does not match.
     */
    public boolean queryDatas() {
        mMsgDao = new MyRecentMsgDao();
        mRecentMessages = mMsgDao.queryAllByUser(UserInfoUtil.getUserInfo().custID, UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        Collections.reverse(mRecentMessages);

        for (int i = 0; i < mRecentMessages.size(); i++) {
            if (mRecentMessages.get(i).getFriendPhone().equals(mRecordBean.getPhone())) {
                isExitMsg = true;
                return isExitMsg;
            }

        }
        return isExitMsg;
    }

    /**
     * Read in initData before filterDatas runs, since the title date format depends on it.
     */
    public int mLanguageType;//语言种类：1 英文

    private void initData() {
        mLanguageType = SPUtil.getInstance(getContext()).getSelectLanguage();

        mTvPhone.setText(mRecordBean == null ? "" : mRecordBean.getPhone());
        mTvDate.setText(mRecordBean == null ? "" : com.caltavel.core.utils.UiUtil.getFormatTimeDate(mRecordBean.getHandUpTime()));
        mTvTime.setText(mRecordBean == null ? "" : com.caltavel.core.utils.UiUtil.getFormatTimeDateHours(mRecordBean.getHandUpTime()));
        //公用名称
        String timeUnit = com.caltavel.core.utils.UiUtil.getString(R.string.detail_seconds);

        //状态 0 呼入 1 呼出 2 取消 3 未接
        if (mRecordBean.getState() == 0) {
            mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_in));
            mTvDurationTime.setText(mRecordBean.getCallDurationTime() + timeUnit);
        } else if (mRecordBean.getState() == 1) {
            mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_call_out));
            mTvDurationTime.setText(mRecordBean.getCallDurationTime() + timeUnit);
        } else if (mRecordBean.getState() == 2) {
            mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Cancel));
            mTvDurationTime.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Rings) + mRecordBean.getWaitingTime() + timeUnit);
        } else if (mRecordBean.getState() == 3) {
            mTvState.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Missed_Call));
            mTvDurationTime.setText(com.caltavel.core.utils.UiUtil.getString(R.string.detail_Rings) + mRecordBean.getWaitingTime() + timeUnit);
        }

        // Must be assigned before filterDatas and filterDatasMore, which both query through it.
        mContactRecordDao = new MyContactRecordDao();
        List<ContactRecordBean> recordThis = new ArrayList<>();
        try {
            // If the query returns no records, get(0) throws IndexOutOfBoundsException, and a
            // non-numeric time throws NumberFormatException. Either is swallowed here, and the
            // empty list built above is kept.
            recordThis = filterDatas();//过滤同一天的数据
        } catch (Exception e) {
            //do nothing
        }
        List<ContactRecordBean> recordMore = new ArrayList<>();
        // The same failure in filterDatasMore leaves the other-day list blank.
        try {
            recordMore = filterDatasMore();
        } catch (Exception e) {
            //do nothing
        }


        ViewGroup.LayoutParams layoutParams = mRefresh.getLayoutParams();
        // With no records from other days, the "more" section is hidden and the same-day list
        // fills the page. With fewer than 4 same-day records, the list wraps so the other-day list
        // sits right below it. Otherwise the layout's own height is kept.
        if (recordMore.size() < 1) {
            mLlMore.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRefresh.setLayoutParams(layoutParams);
        } else {
            // For example, 3 same-day records and 2 other-day records give a wrapped height; 5
            // same-day records keep the layout's height.
            if (recordThis.size() < 4) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRefresh.setLayoutParams(layoutParams);
            }
        }


        mRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRVMore.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));



        // Each adapter gets its own filtered list, built from separate queries.
        RecordTheSameAdapter recordTheSameAdapter = new RecordTheSameAdapter(getContext(), recordThis);
        RecordTheSameMoreAdapter recordTheSameMoreAdapter = new RecordTheSameMoreAdapter(getContext(), recordMore);
        mRV.setAdapter(recordTheSameAdapter);
        mRVMore.setAdapter(recordTheSameMoreAdapter);
    }

    public MyContactRecordDao mContactRecordDao;

    //保留与首条记录同一天的数据
    private List<ContactRecordBean> filterDatas() {

        // All records for this phone and customer ID. The list is reversed, so get(0) below is the
        // last element the DAO returned.
        List<ContactRecordBean> recordsAll = mContactRecordDao.querySameListByPhoneRorUser(mRecordBean.getPhone(), UserInfoUtil.getUserInfo().custID);
        Collections.reverse(recordsAll);

        //取首个数据的时间
        String handTime = recordsAll.get(0).getHandUpTime();
        // The hang-up time is a string of epoch milliseconds, parsed for both the title text and
        // the Date comparison.
        String YMD = TimeStampUtil.getYMD(Long.parseLong(handTime));

        //设置标题日期
        if (mLanguageType == 1) {
            String enDate = TimeStampUtil.getEnDate(Long.parseLong(handTime));//语言格式日期
            // filterDatasMore sets the title again from the same first record, so both calls leave
            // the same text.
            mTvTitleDate.setText(enDate);
        } else {
            mTvTitleDate.setText(YMD);
        }


        Date date = new Date(Long.parseLong(handTime));
        // Iterator.remove drops entries during the loop without a ConcurrentModificationException.
        for (Iterator<ContactRecordBean> iterator = recordsAll.iterator(); iterator.hasNext();) {
            if (!TimeStampUtil.sameDateCompare(date, new Date(Long.parseLong(iterator.next().getHandUpTime())))) {
                iterator.remove();
            }
        }

        return recordsAll;
    }

    //保留与首条记录不是同一天的数据
    private List<ContactRecordBean> filterDatasMore() {

        // Runs its own query rather than reusing filterDatas' result, so this list is the
        // complement of that one: only records on a different day from the first are kept.
        List<ContactRecordBean> recordsAll = mContactRecordDao.querySameListByPhoneRorUser(mRecordBean.getPhone(), UserInfoUtil.getUserInfo().custID);
        Collections.reverse(recordsAll);

        //取首个数据的时间
        String handTime = recordsAll.get(0).getHandUpTime();
        String YMD = TimeStampUtil.getYMD(Long.parseLong(handTime));

        //设置标题日期
        if (mLanguageType == 1) {
            String enDate = TimeStampUtil.getEnDate(Long.parseLong(handTime));//语言格式日期
            mTvTitleDate.setText(enDate);
        } else {
            mTvTitleDate.setText(YMD);
        }


        Date date = new Date(Long.parseLong(handTime));
        for (Iterator<ContactRecordBean> iterator = recordsAll.iterator(); iterator.hasNext();) {
            if (TimeStampUtil.sameDateCompare(date, new Date(Long.parseLong(iterator.next().getHandUpTime())))) {
                iterator.remove();
            }
        }

        return recordsAll;
    }


    private void findView(View view) {
        mIvUser = view.findViewById(R.id.iv_user);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvCall = view.findViewById(R.id.tv_call);
        mTvMsg = view.findViewById(R.id.tv_msg);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvState = view.findViewById(R.id.tv_state);
        mTvDurationTime = view.findViewById(R.id.tv_duration_time);
        mRV = view.findViewById(R.id.rv_record_detail);
        mRVMore = view.findViewById(R.id.rv_record_detail_more);
        mLlCall = view.findViewById(R.id.ll_call);
        mLlMsg = view.findViewById(R.id.ll_msg);
        mLlMore = view.findViewById(R.id.ll_more);
        mLlContact = view.findViewById(R.id.ll_contact);
        mTvTitleDate = view.findViewById(R.id.tv_title_date);
        mRefresh = view.findViewById(R.id.refreshLayout);
    }

    /**
     * Set only by the audio-call path; a video call leaves the previous value, initially 0, for
     * startAV to pass on.
     */
    private int mCallId;

    public void startCall(boolean video, String numberOrSip, boolean useSip) {
        // A null or empty number returns before any call is placed or screen is opened.
        if (TextUtils.isEmpty(numberOrSip)) {
            return;
        }

        try {
            if (video) {
                abtoPhone.startVideoCall(numberOrSip, abtoPhone.getCurrentAccountId());
            } else {
                mCallId = abtoPhone.startCall(numberOrSip, abtoPhone.getCurrentAccountId());
                LogUtil.dd("abtoPhone.getCurrentAccountId():" + abtoPhone.getCurrentAccountId());
            }

            numberOrSip.contains("sip:");

            // Opens the call screen as an outgoing call. If startCall or startVideoCall throws
            // RemoteException, the catch below skips this.
            startAV(false);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化通话页面
     */
    private synchronized void startAV(boolean incoming) {

        // A failed real-name check shows the dialog instead of opening the call screen.
        if (isNotRealName()) {
            return;
        }

        // ScreenAV gets the direction, the call ID and the record's phone as the remote contact.
        Intent intent = new Intent(getContext(), ScreenAV.class);
        intent.putExtra("incoming", incoming);
        intent.putExtra("call_id", mCallId);
        Log.d("zs110", "detail startAV: " + mRecordBean.getPhone());
        intent.putExtra("remote_contact", mRecordBean.getPhone());

        startActivity(intent);
    }

    /**
     * 通话前是否实名认证
     */
    private boolean isNotRealName() {
        UserAccount userInfo = UserInfoUtil.getUserInfo();
        // Only a current number starting with "86" is checked. If any of the user's numbers has
        // realName "N", the dialog is shown and true is returned.
        if (userInfo.getCurrentMbileNumber().startsWith("86")) {
            if (userInfo != null && userInfo.userNbrs != null && userInfo.userNbrs.size() > 0) {
                for (UserAccount.UserNbrsBean userNbr : userInfo.userNbrs) {
                    if (userNbr.realName.equals("N")) {
                        showDialog(getString(R.string.dialog_splash_wx_title), getString(R.string.dialing_dialog_dec_realname),
                                "https://realname.example/guide");
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 请求展示弹窗
     */
    private void showDialog(String title, String dec, String url) {
        try {
            // The positive button passes the URL to toWeb and the negative button does nothing;
            // exceptions while showing the dialog are ignored.
            com.caltavel.core.utils.UiUtil.showAlertDialogBalance(title, dec, getString(R.string.dialog_realname_open), getString(R.string.dialog_balance_close), getContext(), new DialogListener() {
                @Override
                public void positive() {
                    toWeb(url);
                }

                @Override
                public void negative() {

                }
            });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Holds the same-day list. Its height is set in initData according to how many same-day and
     * other-day records there are.
     */
    private SmartRefreshLayout mRefresh;
}
