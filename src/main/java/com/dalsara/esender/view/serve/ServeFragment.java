/*
 * Builds a service screen whose eight tappable views each lead somewhere: setView names the
 * layout, init wires one shared click handler onto all of them and logs the stored language
 * choice, and onClick dispatches by view id. The settings icon and the product and customer rows
 * open CommonPage with a fragment-type extra, while the other rows pass fixed web addresses to
 * toWeb.
 */
package com.dalsara.esender.view.serve;

import android.content.Intent;
import android.view.View;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.mine.language.SPUtil;
import com.caltavel.core.utils.LogUtil;

public class ServeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int setView() {
        return R.layout.fragment_serve;
    }

    @Override
    protected void init(View view) {
        // Only findView does work here, since initData and initEvent have empty bodies; it must
        // run before the user can tap anything.
        findView(view);
        initData();
        initEvent();

        LogUtil.dd("语言类型:" + SPUtil.getInstance(getContext()).getSelectLanguage());
    }

    private void findView(View view) {
        // Any id missing from the inflated layout makes findViewById return null and the
        // setOnClickListener call throw, so this list must stay in step with fragment_serve.
        for (int id : new int[]{R.id.iv_setting, R.id.tv_account, R.id.rl_answer, R.id.rl_manual, R.id.rl_about,
                R.id.rl_pay_table, R.id.rl_my_product, R.id.rl_customer}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    private void initData() {

    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                // CommonPage is told which screen to host through the FRAGMENT_TYPE extra; here it
                // is given the settings type.
                Intent intent = new Intent(getContext(), CommonPage.class);
                intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_TYPE_Settig());
                startActivity(intent);
                break;
            case R.id.tv_account:
                toWeb("https://www.vendor.example/pay.php");
                break;
            case R.id.rl_answer:
                toWeb("http://www.vendor.example/faq.php");
                break;
            case R.id.rl_manual:
                toWeb("http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=1&sn=YOUR_SN&scene=18#wechat_redirect");
                break;
            case R.id.rl_about:
                toWeb("https://portal.vendor.example/#/companyInfo");
                break;
            case R.id.rl_pay_table:
                toWeb("https://portal.vendor.example/#/rate");
                break;
            case R.id.rl_my_product:
                toIntent(CommonPage.Companion.getFRAGMENT_MY_PRODUCT());
                break;
            case R.id.rl_customer:
                toIntent(CommonPage.Companion.getFRAGMENT_CUSTOMER());
                break;
            default:
                break;
        }
    }
}
