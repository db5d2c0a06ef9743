/*
 * Final step of opening a number. It reads the number, customer id, e-mail, contact phone and
 * address from the launching Intent, and loads packages and Android pay methods in one request. On
 * Next it runs two requests in sequence: preRegister sends all the details with the chosen package
 * code and pay type and gets back an order TN, then pay sends that TN with the same package and
 * type. The payment response text is written to the result TextView, and if the response carries a
 * urlPay, that page is opened through toWeb. Errors from either request are written to the same
 * TextView.
 */
package com.dalsara.esender.view.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.PackageAdapter;
import com.dalsara.esender.adapter.PayTypeAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.holder.PackageHolder;
import com.dalsara.esender.model.bean.PackageBean;
import com.dalsara.esender.model.bean.RegisterResultBean;
import com.dalsara.esender.utils.UiUtil;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;

/**
 * Last step of opening a number (CommonPage FRAGMENT_PAY): the number and details chosen in the
 * steps before, a package and a way to pay from the server, then the pre-registration and the
 * payment. The payment's answer is shown on the page, and a payment page it names is opened.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {

    private TextView        mTvPayResult;
    private PackageAdapter  mPackageAdapter;
    private PayTypeAdapter  mPayTypeAdapter;
    /**
     * Null until getPackageList answers. onClick treats null like "no package chosen", so tapping
     * Next before the data arrives only shows a toast.
     */
    private PackageBean     mPackageBean;
    /**
     * These Intent extras are forwarded unchanged into both requests; an extra the launcher left
     * out stays null.
     */
    private String          mPhone;
    private String          mCustId;
    private String          mEmail;
    private String          mPhoneCY;
    private String          mAddress;

    @Override
    protected int setView() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void init(View view) {
        mPhone = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_PHONE_REGISTER");
        mCustId = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_CUSTID_REGISTER");
        mEmail = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_EMAIL_REGISTER");
        mPhoneCY = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_CY_PHONE_REGISTER");
        mAddress = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_ADDRESS_REGISTER");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(mPhone);
        mTvPayResult = (TextView) view.findViewById(R.id.tv_pay_result);
        RecyclerView rvPackage = (RecyclerView) view.findViewById(R.id.rv_package);
        RecyclerView rvPayType = (RecyclerView) view.findViewById(R.id.rv_pay_type);
        rvPackage.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPayType.setLayoutManager(new LinearLayoutManager(getContext()));
        // the choice of a package is kept across pages; this page starts with none
        PackageHolder.positionSet.clear();
        // Both adapters start empty; getDatas fills them once the package list arrives.
        mPackageAdapter = new PackageAdapter(getContext(), null);
        mPayTypeAdapter = new PayTypeAdapter(getContext(), null);
        rvPackage.setAdapter(mPackageAdapter);
        rvPayType.setAdapter(mPayTypeAdapter);
        view.findViewById(R.id.bt_pre).setOnClickListener(this);
        view.findViewById(R.id.bt_next).setOnClickListener(this);
        getDatas();
    }

    private void getDatas() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.getPackageList(AccountNet.body(getContext())), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                // The bean is kept in a field because the positions chosen in both adapters are
                // later looked up in these same two lists.
                mPackageBean = JsonUtils.parseObjectJSON(result, PackageBean.class);
                mPackageAdapter.setDatas(mPackageBean.packageList);
                mPayTypeAdapter.setDatas(mPackageBean.payMothedListAndriod);
            }
        }, null, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pre:
                getActivity().finish();
                break;
            case R.id.bt_next:
                // Next needs the list to be loaded and at least one package position in
                // PackageHolder.positionSet.
                if (mPackageBean == null || PackageHolder.positionSet.isEmpty()) {
                    UiUtil.toast(R.string.account_pay_choose_package);
                } else if (mPayTypeAdapter.checkedPosition < 0) {
                    UiUtil.toast(R.string.account_pay_choose_type);
                } else {
                    // Only the first position the set's iterator returns is used. For example, the
                    // set {2} sends packageList.get(2).code.
                    preRegister(mPackageBean.packageList.get(PackageHolder.positionSet.iterator().next()).code,
                            mPackageBean.payMothedListAndriod.get(mPayTypeAdapter.checkedPosition).payType);
                }
                break;
        }
    }

    /**
     * The parameters are final because the anonymous NetResult reads them later to pass them on to
     * pay.
     */
    private void preRegister(final String packageCode, final String payType) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.preRegister(AccountNet.body(getContext(), "custID", mCustId,
                "usrNbr", mPhone, "email", mEmail, "phone", mPhoneCY, "address", mAddress,
                "packageCode", packageCode, "payType", payType)), new NetResult() {
            @Override
            public void onNext(String result, int requestId) {
                RegisterResultBean order = JsonUtils.parseObjectJSON(result, RegisterResultBean.class);
                // pay runs only after pre-registration succeeds, because it needs the TN the
                // server returned.
                pay(order.TN, packageCode, payType);
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                mTvPayResult.setText(UiUtil.lanMsgText(msg));
            }
        }, null, 0);
    }

    private void pay(String tn, String packageCode, String payType) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.payment(AccountNet.body(getContext(), "TN", tn, "custID", mCustId,
                "usrNbr", mPhone, "packageCode", packageCode, "payType", payType)), new NetResult() {
            @Override
            public void onNext(String result, int requestId) {
                // The whole response is shown on the page first, whether or not a payment URL
                // follows.
                mTvPayResult.setText(UiUtil.lanMsgText(result));
                String urlPay = JsonUtils.parseObjectJSON(result, RegisterResultBean.class).urlPay;
                // An empty or missing urlPay leaves the user on this page with only the message.
                if (!TextUtils.isEmpty(urlPay)) {
                    toWeb(urlPay);
                }
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                mTvPayResult.setText(UiUtil.lanMsgText(msg));
            }
        }, null, 0);
    }
}
