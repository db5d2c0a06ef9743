/*
 * Shows the details of one call record and offers three actions on its phone number: place a call,
 * write a message, or save the number as a contact. init reads the record from the host activity's
 * intent, then fills the phone text and a list of all records with the same number for the current
 * customer. A call is started through AbtoPhone first, and only then does a real-name check
 * request decide what happens next. An empty reply opens ScreenAV; anything else hangs the call
 * up. When ScreenAV returns with request code 1688, the list is reloaded and the host activity
 * finishes. mCallId connects the call start to the check callbacks that hang up or hand the call
 * over.
 */
package com.dalsara.esender.view.dialing;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrodex.zulinbang.model.Constant;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dalsara.esender.R;
import com.dalsara.esender.adapter.RecordTheSameMoreNewAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.TimeStampUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.NoMultipleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PermissionUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;

public class RecordDetailNewFragment extends BaseFragment {
    private ImageView  mIvUser;
    public List<RecentMessage> mRecentMessages;
    private RecyclerView mRV,mRVMore;
    private TextView mTvPhone, mTvAddress, mTvCall, mTvMsg, mTvDate, mTvTime, mTvState, mTvDurationTime;
    private LinearLayout mLlCall,mLlMsg,mLlMore,mLlContact;
    private TextView mTvTitleDate;
    public MyContactRecordDao mContactRecordDao;
    /**
     * Read once in init. The click handlers and the same-number query dereference it, so it must
     * be non-null by then.
     */
    public ContactRecordBean mRecordBean;
    private RecordTheSameMoreNewAdapter mRecordTheSameMAdapter;
    private SmartRefreshLayout mRefresh;
    /**
     * A value of 1 makes the filter methods write the title date with getEnDate. Any other value
     * uses getYMD.
     */
    public int mLanguageType;
    public MyRecentMsgDao mMsgDao;
    /**
     * Set to true by queryDatas when a recent conversation with this number exists. Nothing in
     * this class sets it back to false.
     */
    boolean isExitMsg = false;
    public AbtoPhone abtoPhone;
    /**
     * Holds the id returned by a voice call. The real-name callbacks use it to hang up or to pass
     * to ScreenAV. Video calls leave it unchanged.
     */
    private int mCallId;

    @Override
    protected int setView() {
        return R.layout.fragment_record_detail_new;
    }

    @Override
    protected void init(View contentView) {
        // Must run before initData, which writes into mTvPhone and mRVMore.
        findView(contentView);
        abtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        // The extra key must match the one used by whatever started the host activity.
        mRecordBean = (ContactRecordBean) getActivity().getIntent().getSerializableExtra("INTENTFLAGRECORDERDETAIL");
        initData();
        initEvent();
    }

    private void initEvent() {
        mLlCall.setOnClickListener(new NoMultipleClickListener() {
            @Override
            protected void onNoMultipleClick(View v) {
                // This button always places a voice call, never a video call, and keeps the
                // activity open.
                startCall(false, mRecordBean.getPhone(), false);
            }
        });
        mLlMsg.setOnClickListener(new NoMultipleClickListener() {
            @Override
            public void onNoMultipleClick(View v) {
                toCreatMsg();
            }
        });
        mLlContact.setOnClickListener(new NoMultipleClickListener() {
            @Override
            public void onNoMultipleClick(View v) {
                try {
                    // The choice popup appears only when the permission callback reports
                    // STATUS_SUCCESS. Any other status does nothing.
                    PermissionUtil.getInstance().applyPermission(getActivity(), Manifest.permission.READ_CONTACTS, new ResultCallBack() {
                        @Override
                        public void callBack(int permissionBack) {
                            // 0 means the permission was granted
                            if (permissionBack == PermissionUtil.STATUS_SUCCESS) {
                                LogUtil.dd("permission.WRITE_CONTACTS STATUS_SUCCESS");
                                XPopup.get(getActivity())
                                        .asCenterList("",
                                                new String[]{getString(R.string.detail_creat_contact), getString(R.string.detail_add_contact)},
                                                new OnSelectListener() {
                                                    @Override
                                                    public void onSelect(int position, String text) {
                                                        // Position 0 creates a new contact with an empty
                                                        // name. Any other position adds the number to an
                                                        // existing contact.
                                                        if (position == 0) {
                                                            UiUtil.creatContact("", mRecordBean.getPhone(), getContext());
                                                        } else {
                                                            UiUtil.saveExistPhone(mRecordBean.getPhone(), getContext());
                                                        }
                                                    }
                                                })
                                        .show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the permission request is logged and swallowed, so the
                    // tap has no effect.
                    LogUtil.dd("读取联系人权限异常：" + e.getMessage());
                }
            }
        });
    }

    private void toCreatMsg() {
        // Runs first so that isExitMsg is up to date when it goes into the intent below.
        queryDatas();
        Intent intent = new Intent(getContext(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CREATE_MSG());
        intent.putExtra("INTENTFLAGPHONE", mRecordBean.getPhone());
        intent.putExtra("INTENTFLAGPHONEEXIT", isExitMsg);
        LogUtil.dd("发短信给：" + mRecordBean.getPhone());
        startActivity(intent);
    }

    /**
     * Loads the recent messages for the current customer id and current number, then reverses
     * them. It scans for a friend phone equal to this record's phone and stops at the first match.
     * With three messages where the second matches, the loop exits at i = 1 and the method returns
     * true.
     */
    public boolean queryDatas() {
        mMsgDao = new MyRecentMsgDao();
        mRecentMessages = mMsgDao.queryAllByUser(UserInfoUtil.getUserInfo().custID,
                UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        Collections.reverse(mRecentMessages);
        for (int i = 0; i < mRecentMessages.size(); i++) {
            if (mRecentMessages.get(i).getFriendPhone().equals(mRecordBean.getPhone())) {
                isExitMsg = true;
                break;
            }
        }
        return isExitMsg;
    }

    private void initData() {
        mTvPhone.setText(mRecordBean == null ? "" : mRecordBean.getPhone());
        mContactRecordDao = new MyContactRecordDao();
        // The list is fetched only once here. It is refreshed again only in onActivityResult.
        List<ContactRecordBean> contactRecordBeans = getContactRecordBeans();
        mRVMore.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecordTheSameMAdapter = new RecordTheSameMoreNewAdapter(getContext(), contactRecordBeans);
        mRVMore.setAdapter(mRecordTheSameMAdapter);
    }

    /**
     * Queries records by phone number and customer id, then reverses the returned list in place.
     * Callers get that reversed order.
     */
    private List<ContactRecordBean> getContactRecordBeans() {
        List<ContactRecordBean> contactRecordBeans = mContactRecordDao.querySameListByPhoneRorUser(mRecordBean.getPhone(),
                UserInfoUtil.getUserInfo().custID);
        Collections.reverse(contactRecordBeans);
        return contactRecordBeans;
    }

    /**
     * Keeps only the records for which sameDateCompare matches the first record of the reversed
     * list. It also writes that first record's date into the title. An empty list makes get(0)
     * throw. handUpTime is parsed as epoch milliseconds, so a non-numeric value throws
     * NumberFormatException.
     */
    private List<ContactRecordBean> filterDatas() {
        List<ContactRecordBean> contactRecordBeans = getContactRecordBeans();
        String handUpTime = contactRecordBeans.get(0).getHandUpTime();
        String today = TimeStampUtil.getYMD(Long.parseLong(handUpTime));
        if (mLanguageType == 1) {
            String enDate = TimeStampUtil.getEnDate(Long.parseLong(handUpTime));
            mTvTitleDate.setText(enDate);
        } else {
            mTvTitleDate.setText(today);
        }
        Date dateToday = new Date(Long.parseLong(handUpTime));
        // Removing through the Iterator avoids the ConcurrentModificationException that
        // list.remove would cause during the loop.
        Iterator<ContactRecordBean> iterator = contactRecordBeans.iterator();
        while (iterator.hasNext()) {
            Date dateHandUp = new Date(Long.parseLong(iterator.next().getHandUpTime()));
            boolean sameDate = TimeStampUtil.sameDateCompare(dateToday, dateHandUp);
            if (!sameDate) {
                iterator.remove();
            }
        }
        return contactRecordBeans;
    }

    /**
     * The complement of filterDatas. It uses the same reference record and title, but drops the
     * records that sameDateCompare matches. For one list, the two methods together split it into
     * same-date and other-date records.
     */
    private List<ContactRecordBean> filterDatasMore() {
        List<ContactRecordBean> contactRecordBeans = getContactRecordBeans();
        String handUpTime = contactRecordBeans.get(0).getHandUpTime();
        String today = TimeStampUtil.getYMD(Long.parseLong(handUpTime));
        if (mLanguageType == 1) {
            String enDate = TimeStampUtil.getEnDate(Long.parseLong(handUpTime));
            mTvTitleDate.setText(enDate);
        } else {
            mTvTitleDate.setText(today);
        }
        Date dateToday = new Date(Long.parseLong(handUpTime));
        Iterator<ContactRecordBean> iterator = contactRecordBeans.iterator();
        while (iterator.hasNext()) {
            Date dateHandUp = new Date(Long.parseLong(iterator.next().getHandUpTime()));
            boolean sameDate = TimeStampUtil.sameDateCompare(dateToday, dateHandUp);
            if (sameDate) {
                iterator.remove();
            }
        }
        return contactRecordBeans;
    }

    private void findView(View contentView) {
        mIvUser = contentView.findViewById(R.id.iv_user);
        mTvPhone = contentView.findViewById(R.id.tv_phone);
        mTvAddress = contentView.findViewById(R.id.tv_address);
        mTvCall = contentView.findViewById(R.id.tv_call);
        mTvMsg = contentView.findViewById(R.id.tv_msg);
        mTvDate = contentView.findViewById(R.id.tv_date);
        mTvTime = contentView.findViewById(R.id.tv_time);
        mTvState = contentView.findViewById(R.id.tv_state);
        mTvDurationTime = contentView.findViewById(R.id.tv_duration_time);
        mRVMore = contentView.findViewById(R.id.rv_record_detail_more);
        mLlCall = contentView.findViewById(R.id.ll_call);
        mLlMsg = contentView.findViewById(R.id.ll_msg);
        mLlContact = contentView.findViewById(R.id.ll_contact);
        mTvTitleDate = contentView.findViewById(R.id.tv_title_date);
    }

    public void startCall(boolean isVideo, String number, boolean closeActivity) {
        // A null or empty number returns without starting a call or a check.
        if (TextUtils.isEmpty(number)) return;
        try {
            if (isVideo) {
                // The video path does not store a call id, so mCallId keeps its previous value.
                abtoPhone.startVideoCall(number, abtoPhone.getCurrentAccountId());
            } else {
                mCallId = abtoPhone.startCall(number, abtoPhone.getCurrentAccountId());
                LogUtil.dd("abtoPhone.getCurrentAccountId():"+abtoPhone.getCurrentAccountId());
            }
            number.contains("sip:");
            // The call has already been started at this point. startAV decides whether ScreenAV
            // opens or the call is hung up and the real-name dialog is shown.
            startAV(false);
        } catch (RemoteException e) {
            // If the SDK throws, startAV is skipped, so no real-name check runs.
            e.printStackTrace();
        }
    }

    /**
     * Posts the real-name check. An empty response string means the call may go on: ScreenAV is
     * opened with the incoming flag, call id and number, under request code 1688, which
     * onActivityResult matches. A non-empty response hangs up mCallId and shows the real-name
     * dialog. Confirming that dialog passes the response string to goBrowser.
     */
    private void checkRealname(boolean incoming) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.checkRealname(getParamForCheck(),
                UserInfoUtil.getUserInfo().getApiToken()), new NetResult() {
            @Override
            public void onNext(String str, int req) {
                LogUtil.dd("实名str：" + str);
                if (TextUtils.isEmpty(str)) {
                    Intent intent = new Intent(getContext(), ScreenAV.class);
                    intent.putExtra("incoming", incoming);
                    intent.putExtra("call_id", mCallId);
                    Log.d("zs110", "detail startAV: "+ mRecordBean.getPhone());
                    intent.putExtra("remote_contact", mRecordBean.getPhone());
                    startActivityForResult(intent, 1688);
                } else {
                    abtoPhone.hangUp(mCallId);
                    UiUtil.showDialogRealName(getContext(), new UiUtil.OnRealNameListener() {
                        @Override
                        public void onRealName() {
                            goBrowser(str);
                        }
                    }, true);
                }

            }

            @Override
            public void onError(int code, String str, int requestId) {
                LogUtil.dd("实名错误：" + str);
                abtoPhone.hangUp(mCallId);
                String languageType = UiUtil.getLanguageType();
                try {
                    LanMsg lanMsg = JsonUtils.parseObjectJSON(str, LanMsg.class);
                    if (lanMsg != null) {
                        if (languageType.equals("zh_cn")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_cn);
                        } else if (languageType.equals("en_us")) {
                            UiUtil.toast(lanMsg.lanMsg.en_us);
                        } else if (languageType.equals("zh_tw")) {
                            UiUtil.toast(lanMsg.lanMsg.zh_tw);
                        }


                    }
                } catch (Exception ignore) {
                }
            }
        }, null, 0);
    }

    /**
     * Builds two parameter sets with the same seven fields. The first goes through addParamSgin
     * and its sign is logged. The request body comes from the second, which also carries apiToken.
     */
    private RequestBody getParamForCheck() {
        NetParameter netParameter = new NetParameter();
        // Empties the signed set before adding, so only the fields below take part in it.
        netParameter.reqParams.clear();
        netParameter.addParamSgin("eSenderNo", UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        netParameter.addParamSgin("version", "3.0.28.71");
        netParameter.addParamSgin("teamBrand", Build.BRAND);
        netParameter.addParamSgin("teamModel", Build.MODEL);
        netParameter.addParamSgin("teamType", "2");
        netParameter.addParamSgin("lang", UiUtil.getLanguageType());
        netParameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));
        LogUtil.dd("签名：md5:" + netParameter.getApiSign());
        NetParameter netParameter2 = new NetParameter();
        netParameter2.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        netParameter2.addParam("eSenderNo", UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        netParameter2.addParam("version", "3.0.28.71");
        netParameter2.addParam("teamBrand", Build.BRAND);
        netParameter2.addParam("teamModel", Build.MODEL);
        netParameter2.addParam("teamType", "2");
        netParameter2.addParam("lang", UiUtil.getLanguageType());
        netParameter2.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        return netParameter2.getBody(netParameter2.collect());
    }

    /**
     * Synchronized on the fragment, so two overlapping callers start their checks one after
     * another.
     */
    private synchronized void startAV(final boolean incoming) {
        checkRealname(incoming);
    }

    /**
     * Returns true only for a user whose current number starts with "86" and who has a userNbrs
     * entry with realName "N". In that case it shows the real-name dialog and stops at the first
     * such entry. A null user, another prefix, or an empty or null list returns false.
     */
    private boolean isNotRealName() {
        UserAccount userInfo = UserInfoUtil.getUserInfo();
        if (userInfo != null) {
            if (userInfo.getCurrentMbileNumber().startsWith("86")) {
                if (userInfo.userNbrs != null && userInfo.userNbrs.size() > 0) {
                    for (UserAccount.UserNbrsBean userNbr : userInfo.userNbrs) {
                        if (userNbr.realName.equals("N")) {
                            showDialog(getString(R.string.dialog_splash_wx_title),
                                    getString(R.string.dialing_dialog_dec_realname),
                                    "https://mp.weixin.qq.com/s/WCHrESbdcvJjApCKhLl5mw");
                            return true;
                        }
                    }
                }

            }
        }
        return false;


    }

    /**
     * The positive button opens the given url through toWeb. The negative button only closes the
     * dialog. Any exception while building the dialog is swallowed.
     */
    private void showDialog(String title, String content, final String url) {
        try {
            com.caltavel.core.utils.UiUtil.showAlertDialogBalance(title,
                    content,
                    getString(R.string.dialog_realname_open),
                    getString(R.string.dialog_balance_close),
                    getContext(),
                    new DialogListener() {
                        @Override
                        public void positive() {
                            toWeb(url);
                        }

                        @Override
                        public void negative() {
                        }
                    });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the ScreenAV request code is handled. The record list is reloaded into the adapter
        // before the host activity finishes.
        if (requestCode == 1688) {
            List<ContactRecordBean> contactRecordBeans = getContactRecordBeans();
            mRecordTheSameMAdapter.setDatas(contactRecordBeans);
            getActivity().finish();
        }
    }
}
