/*
 * Shows the logged-in user's call records from the local database in a RecyclerView and reloads
 * them when EventBus messages arrive. At init the views are bound first, then the records are
 * loaded into one list. That same list object is stored in the header bean and in the search
 * source and is handed to the second record adapter, so updateDatas refills it in place instead of
 * replacing it. Message 1002 reloads everything, and message 20031 also picks a phone number to
 * filter by. After each load the fragment posts 20027 or 20028 to report whether any records
 * exist, and public methods filter the records by keyword and highlight matches.
 */
package com.dalsara.esender.view.dialing;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.DialingRecodeTypeAdapter;
import com.dalsara.esender.adapter.DialingRecordAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.AvatarBean;
import com.dalsara.esender.model.bean.ContactRecodeMuiltBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.utils.PinyinUtils;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.utils.WordUtil;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.abtollc.sdk.OnRegistrationListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:拨号 通话记录
 */
public class DialingNewFragment extends BaseFragment implements View.OnClickListener, OnRegistrationListener {

    public UserAccount mUserInfo;

    /**
     * Rows for DialingRecodeTypeAdapter: the record holder bean always goes first, followed by an
     * AvatarBean only when the user has at least one number in userNbrs.
     */
    List mListDatas = new ArrayList<>();
    private ContactRecodeMuiltBean mMuiltBean;

    RecyclerView lv;
    LinearLayout mLlNotice;
    /**
     * Number set by message 20031; when it is empty or equals the all-call-record label, the full
     * record list is loaded instead of one number's records.
     */
    private String mSelectPhone;

    public DialingRecodeTypeAdapter mRecordAdapter;
    public DialingRecordAdapter mRecordListAdapter;

    //本地数据库中通话记录
    public List<ContactRecordBean> mContactRecordBeans;
    public MyContactRecordDao mMyContactRecordDao;

    /**
     * isSeachMsg gates changeTextColor, and keyWords is the term it highlights; both are set from
     * outside this class and start as false and empty.
     */
    public boolean isSeachMsg = false;
    /**
     * Holds the same reference as mContactRecordBeans, so filterDataMsg always searches whatever
     * the latest reload put in that list.
     */
    public List<ContactRecordBean> SourceMsgDateList;
    public String keyWords = "";


    @Override
    protected int setView() {
        return R.layout.view_phone_num_recode;
    }

    @Override
    protected void init(View view) {
        // findView must run before initData, because initUserDatas, initContacts and initEvent all
        // use lv and mLlNotice.
        findView(view);
        initData();
    }


    private void initData() {
        initUserDatas();
        initEvent();
    }

    private void initUserDatas() {
        if (UserInfoUtil.getUserInfo() != null) {
            mUserInfo = UserInfoUtil.getUserInfo();
            mMyContactRecordDao = new MyContactRecordDao();
            mContactRecordBeans = mMyContactRecordDao.queryAllByUser(mUserInfo.custID, mUserInfo.getCurrentMbileNumber());
            // Reverses the query order; updateDatas reverses its reload in the same way, so both
            // loads give the same ordering.
            Collections.reverse(mContactRecordBeans);

            initContacts();
            SourceMsgDateList = mContactRecordBeans;
        } else {
            // Without a user the record list stays null, so updateDatas returns at once and
            // refreshTabs posts nothing.
            mLlNotice.setVisibility(View.GONE);
        }

    }


    private void initContacts() {
        mMuiltBean = new ContactRecodeMuiltBean();
        mMuiltBean.contactRecords = mContactRecordBeans;
        mListDatas.add(mMuiltBean);
        if (UserInfoUtil.getUserInfo() != null) {
            if (UserInfoUtil.getUserInfo().userNbrs.size() > 0) {
                mListDatas.add(new AvatarBean());
            }
        }
        lv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecordAdapter = new DialingRecodeTypeAdapter(getContext(), mListDatas);
        lv.setAdapter(mRecordAdapter);

        refreshTabs();
    }

    /**
     * Binds a second adapter to the shared record list; this is the adapter that filterDataMsg
     * later feeds with search results.
     */
    public void initRvContacts(RecyclerView rvContacts) {
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecordListAdapter = new DialingRecordAdapter(getContext(), mContactRecordBeans);
        rvContacts.setAdapter(mRecordListAdapter);
        refreshTabs();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.what == 1002) {
            updateDatas();
        }
        if (msg.what == 20031) {
            mSelectPhone = (String) msg.obj;
            updateDatas();
        }
    }


    /**
     * 重新刷新方法调用
     * 在本地数据库中重新获取
     */
    public void updateDatas() {
        // No list was made when no user was logged in at init: there is nothing to reload.
        if (mContactRecordBeans == null) {
            return;
        }
        // Cleared in place rather than replaced, because the holder bean, SourceMsgDateList and
        // the adapters all keep this same list object.
        mContactRecordBeans.clear();
        Log.d("zs110", "清空 size：" + mContactRecordBeans.size());
        if (mRecordAdapter != null) {
            if (TextUtils.isEmpty(mSelectPhone)) {
                mContactRecordBeans.addAll(mMyContactRecordDao.queryAllByUser(UserInfoUtil.getUserInfo().custID, UserInfoUtil.getUserInfo().getCurrentMbileNumber()));
            } else {
                if (mSelectPhone.equals(getString(R.string.all_call_record))) {
                    mContactRecordBeans.addAll(mMyContactRecordDao.queryAllByUser(UserInfoUtil.getUserInfo().custID, UserInfoUtil.getUserInfo().getCurrentMbileNumber()));
                } else {
                    // The selected number has its spaces removed and is passed through
                    // UiUtil.subStr when it starts with "+", so "+1 555 0100" becomes "+15550100"
                    // before that call.
                    String phone = mSelectPhone.replace(" ", "");
                    if (phone.startsWith("+")) {
                        phone = UiUtil.subStr(phone);
                    }
                    // This per-number query takes the customer ID and the normalised number, not
                    // the current mobile number used by the full query.
                    mContactRecordBeans.addAll(mMyContactRecordDao.queryAllByUserForSelector(UserInfoUtil.getUserInfo().custID, phone));
                }
            }
            Collections.reverse(mContactRecordBeans);
            Log.d("zs110", "重新加载一条 addAll size：" + mContactRecordBeans.size() + "当前号码："+ UserInfoUtil.getUserInfo().getCurrentMbileNumber());
            Log.d("zs110", "去重后 addAll size：" + mContactRecordBeans.size());
            mRecordAdapter.notifyDataSetChanged();
        }

        refreshTabs();
    }

    /**
     * Posts 20027 when there is at least one record and 20028 when the list is empty, so a
     * listener can switch views based on the record count.
     */
    private void refreshTabs() {
        if (mContactRecordBeans != null) {
            if (mContactRecordBeans.size() > 0) {
                EventBus.getDefault().post(new EventMsg(20027, 20027));
                LogUtil.dd("记录大于0");
            } else {
                EventBus.getDefault().post(new EventMsg(20028, 20028));
                LogUtil.dd("记录小于0");
            }
        }
    }

    //去重
    private void filtrateLists(List<ContactRecordBean> mLists) {
        for (int i = 0; i < mLists.size() - 1; i++) {
            for (int j = mLists.size() - 1; j > i; j--) {
                if (mLists.get(j).getPhone().equals(mLists.get(i).getPhone())) {
                    mLists.remove(j);
                }
            }
        }
    }


    private void initEvent() {
        // Dragging the list hides MainActivity's number panel when it is showing; returning false
        // lets the RecyclerView still scroll, and the caught exception keeps a failed cast or a
        // null lookup from breaking touch handling.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        //隐藏数字panel
                        if (((MainActivity) getActivity()).getMDialingFragment().mLLTable_num.getVisibility() == View.VISIBLE) {
                            ((MainActivity) getActivity()).getMDialingFragment().hiddenNumView();
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

    }


    /**
     * The registration callbacks and onClick take no action.
     */
    @Override
    public void onRegistrationFailed(long accountId, int statusCode, String statusText) {

    }

    @Override
    public void onRegistered(long accountId) {

    }

    @Override
    public void onUnRegistered(long accountId) {

    }

    @Override
    public void onClick(View v) {
    }


    private void findView(View view) {
        lv = view.findViewById(R.id.lv);
        mLlNotice = view.findViewById(R.id.ll_no_notice);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the list when the result for request code 5002 comes back.
        if (requestCode == 5002) {
            lv.setEnabled(true);
        }
    }

    /**
     * desc:通过输入关键字筛选所有的数据
     *
     * @param filterStr
     */
    public void filterDataMsg(String filterStr) {
        // An empty filter hands the adapter the whole source list itself. Otherwise a record is
        // kept if its phone contains the filter as typed, upper-cased or lower-cased, or if its
        // first-spell form starts with the filter in any case. For example, filter "55" keeps
        // phone "15550100".
        List filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceMsgDateList;
        } else {
            filterDateList.clear();
            for (ContactRecordBean msgBean : SourceMsgDateList) {
                //筛选条件
                //判断name中是否包含filterStr
                String name = msgBean.getPhone();
                boolean startsWithStrLower = PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString());
                boolean startsWithStrUpper = PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString());


                if (!TextUtils.isEmpty(name)) {
                    if (name.indexOf(filterStr.toString()) != -1 ||
                            PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                            || startsWithStrLower || startsWithStrUpper
                            || name.contains(filterStr.toString().toUpperCase())
                            || name.contains(filterStr.toString().toLowerCase())) {
                        filterDateList.add(msgBean);
                    }
                }
            }
        }
        if (mRecordListAdapter != null) {
            mRecordListAdapter.setDatas(filterDateList);
        }
    }


    /**
     * desc:搜索时高亮显示关键字
     *
     * @param content1
     * @param content2
     * @param c1
     * @param c2
     */
    public void changeTextColor(TextView content1, TextView content2, String c1, String c2) {
        // Highlighting runs only while isSeachMsg is true, and matches of keyWords are painted in
        // colorAccent.
        if (isSeachMsg)
            WordUtil.matcherSearchTitle(content1,
                    content2,
                    getContext(),
                    ContextCompat.getColor(getContext(), R.color.colorAccent),
                    c1,
                    c2,
                    keyWords);
    }


}
