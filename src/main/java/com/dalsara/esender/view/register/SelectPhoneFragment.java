/*
 * Fetches a list of free numbers from the server, shows them in a RecyclerView and, once one is
 * selected, opens the registration page. That page gets the number, the customer ID from the same
 * response and any earlier registration input. init binds views and creates the adapter before the
 * request is sent, so the response can fill it; the refresh text repeats the request. Registration
 * input comes back through an EventBus subscriber and is kept in mRegisterBean for the next
 * launch.
 */
package com.dalsara.esender.view.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.adapter.SelectePhoneAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.RegisterBean;
import com.dalsara.esender.model.bean.SelectNum;
import com.dalsara.esender.model.bean.SelectPhoneBean;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPhoneFragment extends BaseFragment implements View.OnClickListener {


    private TextView                  mTvSelectPhone;
    private TextView                  mTvRefresh;
    private RecyclerView              mRvSelectPhone;
    private TextView                  mTvSelectPhoneTips;
    private Button                    mBtNext;
    private Button                    mBtPre;
    public  ArrayList<SelectPhoneBean> mDatas;
    public  SelectePhoneAdapter       mSelectePhoneAdapter;
    public  RegisterBean              mRegisterBean;
    public  List<String>               mSelectNums;
    /**
     * Last parsed response; its custID is read again when the registration page is opened.
     */
    private SelectNum                 mSelectNumBean;

    @Override
    protected int setView() {
        return R.layout.fragment_register_select_phone;
    }

    @Override
    protected void init(View view) {

        findView(view);
        // The adapter must exist before getDatas, since onNext hands the parsed list straight to
        // it; it is created while mSelectNums is still null.
        initRV();
        getDatas();
        initEvent();
    }

    private void getDatas() {

        NetWork.INSTANCE.parseData(RootApp.getInstance().api.getFreeNum(getNums()), new NetResult() {
            @Override
            public void onNext(String response, int id) {
                LogUtil.dd("" + response);
                mSelectNumBean = JsonUtils.parseObjectJSON(response, SelectNum.class);
                // Replacing mSelectNums keeps it in step with the adapter, so positions in the
                // adapter's map index this list.
                mSelectNums = mSelectNumBean.noList;
                mSelectePhoneAdapter.setDatas(mSelectNums);
                // Any exception while saving the customer ID is swallowed; the list is already
                // shown by then.
                try {

                    SharedPreUtil.saveString(getContext(), "SP_FLAG_SELECT_PHONE_CUSTID", mSelectNumBean.custID);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(int code, String msg, int id) {

            }
        }, "", 0);
    }

    private RequestBody getNums() {
        NetParameter netParameter = new NetParameter();
        netParameter.addParam("version", "3.0.28.71");
        netParameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        netParameter.addParam("no", "");
        return netParameter.getBody(netParameter.collect());
    }

    private void initRV() {
        mRvSelectPhone.setLayoutManager(new LinearLayoutManager(getContext()));
        mSelectePhoneAdapter = new SelectePhoneAdapter(getContext(), mSelectNums);
        mRvSelectPhone.setAdapter(mSelectePhoneAdapter);
    }

    private void findView(View view) {

        mTvSelectPhone = (TextView) view.findViewById(R.id.tv_select_phone);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mRvSelectPhone = (RecyclerView) view.findViewById(R.id.rv_select_phone);
        mTvSelectPhoneTips = (TextView) view.findViewById(R.id.tv_select_phone_tips);
        mBtNext = (Button) view.findViewById(R.id.bt_next);
        mBtPre = (Button) view.findViewById(R.id.bt_pre);
    }

    private void initEvent() {

        mBtPre.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                getDatas();
                break;
            case R.id.bt_pre:
                getActivity().finish();
                break;
            case R.id.bt_next:
                // The adapter's map holds selected positions; an empty map means nothing is
                // picked, so a prompt is toasted instead.
                if (mSelectePhoneAdapter.map.size() > 0)
                    toGoIntent(CommonPage.Companion.getFRAGMENT_REGISTER());
                else UiUtil.toast("请选择号码");
                break;
        }
    }

    private void toGoIntent(int fragmentType) {

        String selectphone = "";
        // Each pass overwrites selectphone, so it ends as the number at the last key iterated;
        // only key presence matters. Example: map {3=true} gives mSelectNums.get(3).
        for (Integer integer : mSelectePhoneAdapter.map.keySet()) {
            Boolean aBoolean = mSelectePhoneAdapter.map.get(integer);
            selectphone = mSelectNums.get(integer);
        }

        Intent intent = new Intent(getContext(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), fragmentType);
        intent.putExtra("INTENT_FLAG_SELECTED_PHONE", selectphone);
        intent.putExtra("INTENT_FLAG_SELECTED_CUSTID", mSelectNumBean.custID);
        // mRegisterBean is null until a 20012 event arrives, in which case RegisterFragment starts
        // from a new bean.
        intent.putExtra("INTENT_FLAG_SELECTED_INFO", mRegisterBean);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {

        switch (eventMsg.what) {
            case 20012:
                // Stores the bean RegisterFragment posts from onDestroy, so choosing again
                // prefills the form with the earlier input.
                mRegisterBean = (RegisterBean) eventMsg.obj;
                break;
        }
    }
}
