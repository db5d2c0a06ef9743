/*
 * Builds a sorted contact list once, when the fragment is set up, and narrows it as the user
 * types. init runs findView, initRv and initEvent in that order. findView creates the comparator
 * and looks up the views. initRv reads the device contacts, gives each one an initial letter,
 * sorts them and attaches the adapter. initEvent connects the letter bar and the search box.
 * SourceDateList keeps the full sorted list, and filterData builds a new list from it on each text
 * change, so filtering never removes entries from it.
 */
package com.dalsara.esender.view.dialing.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.ContactAdapter;
import com.dalsara.esender.adapter.SelecteMsgAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.bean.ContactInfo;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.ContactUtils;
import com.dalsara.esender.utils.PinyinUtils;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.widget.ClearEditText;
import com.dalsara.esender.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the phone's contacts by initial, with the letter bar beside them, and filters them by the
 * text typed into the search box; a no-data message replaces the list when there are none. A tap
 * on a contact hands its number back (sendPhone).
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created only in initRv when there is at least one contact; the letter bar scrolls the list
     * through it.
     */
    LinearLayoutManager manager;
    private RecyclerView mRecyclerView;

    private SideBar sideBar;
    private TextView dialog;
    private ProgressBar mPbContact;
    private ClearEditText mClearEditText;
    private ContactAdapter adapter;
    private SelecteMsgAdapter adapterMsg;

    private PinyinComparator pinyinComparator;
    /**
     * Full contact list with letters filled in and sorted. filterData reads from it and hands it
     * back unchanged when the search text is empty.
     */
    private List<ContactInfo> SourceDateList;
    private List<RecentMessage> SourceMsgDateList;

    /**
     * Contacts as fetched from the device; filledData copies their name and phone into new
     * objects, so these keep no letter.
     */
    public List<ContactInfo> mAllContacts;
    public List<RecentMessage> mAllMsgContacts;
    public MyRecentMsgDao mMsgDao;
    private TextView mTvNoData;

    @Override
    protected void init(View view) {
        // findView must run first because initRv and initEvent both use the views and the
        // comparator it sets.
        findView(view);
        initRv();
        initEvent();
    }

    private void initRv() {
        mMsgDao = new MyRecentMsgDao();
        mAllContacts = ContactUtils.fetchContact(getContext());
        // Sorting needs the letters that filledData sets, so it runs on the copied list and not on
        // the fetched one.
        SourceDateList = filledData(mAllContacts);
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter is created before the empty check, so it exists with an empty list even when
        // the list views are hidden.
        adapter = new ContactAdapter(getContext(), SourceDateList);

        mAllMsgContacts = mMsgDao.queryAllByUser(UserInfoUtil.getUserInfo().custID,
                UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        // With no contacts only the no-data text stays visible, and the method returns
        // before the layout manager and message adapter are created.
        if(SourceDateList.size()<1){
            sideBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mClearEditText.setVisibility(View.GONE);
            mPbContact.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
            return ;
        }
        SourceMsgDateList = mAllMsgContacts;
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        adapterMsg = new SelecteMsgAdapter(getContext(),SourceMsgDateList);
        mPbContact.setVisibility(View.GONE);
        mRecyclerView.setAdapter(adapter);
    }


    private void findView(View view) {
        // The comparator is created here so that it is ready before initRv sorts with it.
        pinyinComparator = new PinyinComparator();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        sideBar = view.findViewById(R.id.sideBar);
        dialog = view.findViewById(R.id.dialog);
        mTvNoData = view.findViewById(R.id.tv_no_data);
        mPbContact = view.findViewById(R.id.pb_contact);
        sideBar.setTextView(dialog);
        mClearEditText = view.findViewById(R.id.filter_edit);
    }


    private void initEvent() {

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //联系人列表未创建时不处理
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.mContactHolder.getPositionForSection(s.charAt(0));
                // A result of -1 means no contact starts with the touched letter, and the list
                // stays where it is.
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }

            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });


    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        view.getId();
    }


    /**
     * Copies each contact's name and phone into a new ContactInfo and sets letters from the first
     * character of the pinyin that PinyinUtils.getPingYin returns for the name. For example,
     * pinyin starting with "z" gives "Z", and pinyin starting with a digit or empty pinyin gives
     * "#". The returned list keeps the input order and the same size.
     */
    private List<ContactInfo> filledData(List<ContactInfo> date) {
        List<ContactInfo> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            ContactInfo dateMode = new ContactInfo();
            dateMode.name = date.get(i).name;
            dateMode.phone = date.get(i).phone;
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).name);
            if (TextUtils.isEmpty(pinyin)) {
                dateMode.letters = "#";
            } else {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // Matches exactly one character from A to Z, so anything else, including a digit
                // or a symbol, falls into the "#" group.
                if (sortString.matches("[A-Z]")) {
                    dateMode.letters = sortString.toUpperCase();
                } else {
                    dateMode.letters = "#";
                }
            }
            mSortList.add(dateMode);
        }
        return mSortList;
    }


    private List<RecentMessage> filledMsgData(List<RecentMessage> date) {
        List<RecentMessage> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            RecentMessage dateMode = new RecentMessage();
            dateMode.setLastMsgContent(date.get(i).getLastMsgContent());
            dateMode.setFriendPhone(date.get(i).getFriendPhone());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getLastMsgContent());
            if (!TextUtils.isEmpty(pinyin)) {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                sortString.matches("[A-Z]");
            }
            mSortList.add(dateMode);
        }
        return mSortList;
    }

    /**
     * Empty text shows the whole source list again. Otherwise the method keeps the contacts with a
     * non-empty name that matches, then sorts the result and replaces the adapter's data with it.
     */
    private void filterData(String filterStr) {
        List<ContactInfo> filterDateList = new ArrayList<ContactInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ContactInfo sortModel : SourceDateList) {
                String name = sortModel.name;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // A name matches when it contains the typed text, or when its first-spell string
                // from PinyinUtils.getFirstSpell starts with the text as is, lower-cased or
                // upper-cased. For example, if the first-spell string is "ZS", typing "zs" matches
                // through the lower-cased test and "ZS" matches directly.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        //不区分大小写
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())
                ) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // The comparator treats contacts with the same letter as equal, and Collections.sort is
        // stable, so within a letter the contacts keep their order from the source list.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setDatas(filterDateList);
    }
    private void filterDataMsg(String filterStr) {
        List<RecentMessage> filterDateList = new ArrayList<RecentMessage>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceMsgDateList;
        } else {
            filterDateList.clear();
            for (RecentMessage sortModel : SourceMsgDateList) {
                String name = sortModel.getLastMsgContent();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        //不区分大小写
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())
                ) {
                    filterDateList.add(sortModel);
                }
            }
        }
        adapterMsg.setDatas(filterDateList);
    }


    @Override
    protected int setView() {
        return R.layout.fragment_contact;
    }

    //将号码回传给上一个界面
    public void sendPhone(String phone) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_CONTACT_result", phone);
        // The caller reads the number under the key set above.
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing the host activity delivers the result set above to the activity that started
        // it for a result.
        getActivity().finish();
    }

}
