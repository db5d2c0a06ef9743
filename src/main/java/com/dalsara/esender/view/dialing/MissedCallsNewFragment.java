/*
 * Shows the logged-in user's missed-call records in one RecyclerView. On init, records are loaded
 * from MyContactRecordDao and reversed. They are then wrapped as two items, a
 * ContactRecodeMuiltBean holding them and an AvatarBean, for MissedCallsRcTypeAdapter. The record
 * list is one object shared with any adapter built by initRvMissContacts, so updateDatas refills
 * it in place and notifies the outer adapter. EventBus messages 1002 and 20031 trigger that
 * reload, and 20031 also sets a number filter. Dragging the list hides the dialing fragment's
 * number pad when it is showing.
 */
package com.dalsara.esender.view.dialing;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.MissedCallsRcTypeAdapter;
import com.dalsara.esender.adapter.MissedCallsRecordAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.AvatarBean;
import com.dalsara.esender.model.bean.ContactRecodeMuiltBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.abtollc.sdk.OnRegistrationListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未接去电子一级页面
 */

public class MissedCallsNewFragment extends BaseFragment implements View.OnClickListener, OnRegistrationListener {

    /**
     * Outer multi-type adapter. It stays null when no user was logged in at init, and updateDatas
     * checks it before reloading.
     */
    private MissedCallsRcTypeAdapter mRecordAdapter;
    private MissedCallsRecordAdapter mRecordListAdapter;
    RecyclerView lv;
    LinearLayout mLlNotice;
    public UserAccount mUserInfo;

    /**
     * Shared with both adapters, so it is always cleared and refilled rather than replaced; a new
     * list object would leave the adapters showing the old one.
     */
    public List<ContactRecordBean> mContactRecordBeans;
    /**
     * Holds exactly two items in this order: the records wrapper, then an AvatarBean.
     */
    List mListDatas = new ArrayList();
    public MyContactRecordDao mMyContactRecordDao;

    @Override
    protected int setView() {
        return R.layout.view_phone_num_recode;
    }


    @Override
    protected void init(View view) {
        // findView has to run first because initUserDatas and initEvent use lv and mLlNotice.
        findView(view);
        initData();
    }

    private void initData() {
        initUserDatas();
    }

    private void initUserDatas() {

        if (UserInfoUtil.getUserInfo() != null) {
            mUserInfo = UserInfoUtil.getUserInfo();
            mMyContactRecordDao = new MyContactRecordDao();
            // State code 3 is the value the record detail page labels as a missed call; the query
            // is scoped to the customer ID and the current mobile number.
            mContactRecordBeans = mMyContactRecordDao.queryAllMissRecords(mUserInfo.custID, 3, mUserInfo.getCurrentMbileNumber());
            Collections.reverse(mContactRecordBeans);
            initContacts();
        } else {
            //用户未登录隐藏布局
            mLlNotice.setVisibility(View.GONE);
        }

        // Runs whether or not a user is logged in, so the touch listener is always attached.
        initEvent();
    }


    /**
     * 加载联系人数据
     */
    private void initContacts() {
        ContactRecodeMuiltBean contactRecodeMuiltBean = new ContactRecodeMuiltBean();
        contactRecodeMuiltBean.contactRecords = mContactRecordBeans;
        mListDatas.add(contactRecodeMuiltBean);
        mListDatas.add(new AvatarBean());
        lv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecordAdapter = new MissedCallsRcTypeAdapter(getContext(), mListDatas);
        lv.setAdapter(mRecordAdapter);
    }


    /**
     * 初始化未接去电列表
     */
    public void initRvMissContacts(RecyclerView rvMissedContacts) {
        rvMissedContacts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passes the same list object, so refills done by updateDatas also change what this
        // adapter holds.
        mRecordListAdapter = new MissedCallsRecordAdapter(getContext(), mContactRecordBeans);
        rvMissedContacts.setAdapter(mRecordListAdapter);
    }

    //监听分组
    private String mSelectPhone;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理筛选，更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        //　当通话发生时更新，未接数据
        if (msg.what == 1002) {
            updateDatas();
        }

        // 获取筛选的结果
        if (msg.what == 20031) {
            // Assumes the event's obj is a String; any other type throws ClassCastException here.
            mSelectPhone = (String) msg.obj;
            updateDatas();
        }
    }

    @Override
    public void onRegistered(long accountId) {
    }

    @Override
    public void onRegistrationFailed(long accountId, int statusCode, String statusText) {
    }

    @Override
    public void onUnRegistered(long accountId) {
    }

    public void updateDatas() {
        // No list was made when no user was logged in at init: there is nothing to reload.
        if (mContactRecordBeans == null) {
            return;
        }
        mContactRecordBeans.clear();
        Log.d("zs110", "清空 size：" + mContactRecordBeans.size());
        if (mRecordAdapter != null) {
            //筛选号码
            if (TextUtils.isEmpty(mSelectPhone)) {
                mContactRecordBeans.addAll(mMyContactRecordDao.queryAllMissRecords(UserInfoUtil.getUserInfo().custID, 3, UserInfoUtil.getUserInfo().getCurrentMbileNumber()));
            } else {
                //　点击全部通话记录后展示全部未接记录，点击本机号后筛选本机号的未接记录
                if (mSelectPhone.equals(getString(R.string.all_call_record))) {
                    mContactRecordBeans.addAll(mMyContactRecordDao.queryAllMissRecords(UserInfoUtil.getUserInfo().custID, 3, UserInfoUtil.getUserInfo().getCurrentMbileNumber()));
                } else {
                    // Spaces are stripped first, so "+1 555 0100" becomes "+15550100"; because it
                    // starts with "+", it then goes through UiUtil.subStr before the selector
                    // query.
                    String phone = mSelectPhone.replace(" ", "");
                    if (phone.startsWith("+")) {
                        phone = UiUtil.subStr(phone);
                    }
                    mContactRecordBeans.addAll(mMyContactRecordDao.queryAllMissRecordsForSelector(UserInfoUtil.getUserInfo().custID, 3, phone));
                }
            }

            // Reversed the same way as at init, so both load paths show the records in the same
            // order.
            Collections.reverse(mContactRecordBeans);
            Log.d("zs110", "重新加载一条 addAll size：" + mContactRecordBeans.size());

            Log.d("zs110", "去重后 addAll size：" + mContactRecordBeans.size());
            // Only the outer adapter is notified; the inner adapter sees the new contents through
            // the shared list.
            mRecordAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 按号码去重
     */
    private void filtrateLists(List<ContactRecordBean> list) {
        // Keeps the first record for each phone and removes later ones. For phones [A,B,A,C,B],
        // i=0 removes index 2 to give [A,B,C,B], then i=1 removes index 3 to give [A,B,C].
        // Scanning j downward keeps the indices still to be checked valid after each removal.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                ContactRecordBean contactRecordBean = list.get(j);
                if (contactRecordBean.getPhone().equals(list.get(i).getPhone())) {
                    list.remove(j);
                }
            }
        }

    }


    private void initEvent() {
        //监听列表滑动隐藏键盘
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Only ACTION_MOVE is handled. The host activity must be a MainActivity,
                        // or the cast throws.
                        if (((MainActivity) getActivity()).getMDialingFragment().mLLTable_num.getVisibility() == View.VISIBLE) {
                            ((MainActivity) getActivity()).getMDialingFragment().hiddenNumView();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            }
        });

    }

    private void findView(View view) {
        lv = view.findViewById(R.id.lv);
        mLlNotice = view.findViewById(R.id.ll_no_notice);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 接收回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5002 re-enables the list.
        if (requestCode == 5002) {
            lv.setEnabled(true);

        }

    }
}
