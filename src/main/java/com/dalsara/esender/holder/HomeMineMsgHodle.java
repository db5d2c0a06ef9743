/*
 * Shows the user's account numbers in one row as a ticker that scrolls upward. Each number becomes
 * a TextView inside a ViewFlipper, and tapping a number toasts that number's balance. onFindViews
 * reads the stored userId and sets the push-up in and out animations on the flipper. onRefreshView
 * rebuilds the flipper's children from the bound UserAccount on each bind. The whole strip is
 * hidden when the account has no numbers.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.caltavel.core.base.Global;

import java.util.List;

public class HomeMineMsgHodle extends BaseHolderRV<UserAccount> {
    private LinearLayout mLlMineMsg;
    private TextView mTvMineMsg;
    private ViewFlipper mViewFlipper;
    /**
     * Read from shared preferences under "userId", with "" as the default, so an absent value
     * reads as empty.
     */
    public String mUserId;

    public HomeMineMsgHodle(@NonNull Context context, @NonNull ViewGroup parent, @NonNull BaseAdapterRV<UserAccount> baseAdapterRV) {
        super(context, parent, baseAdapterRV, R.layout.item_type_home_mine_msg);
    }

    @Override
    public void onFindViews(View itemView) {
        mUserId = SharedPreUtil.getString(context, "userId", "");
        mLlMineMsg = itemView.findViewById(R.id.ll_mine_msg);
        mTvMineMsg = itemView.findViewById(R.id.tv_mine_msg);
        mViewFlipper = itemView.findViewById(R.id.view_flipper);
        //给ViewFlipper设置载入动画
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_up_in));
        //给ViewFlipper设置出去动画
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_up_out));
        if (TextUtils.isEmpty(mUserId)) {
            mLlMineMsg.setVisibility(View.VISIBLE);
        } else {
            mLlMineMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRefreshView(UserAccount userAccount, int position) {
        // userAccount must be non-null. If userNbrs is null, the flipper is left empty and the
        // strip keeps whatever visibility it had before.
        initMineMsg(userAccount.userNbrs);

    }


    private void initMineMsg(List<UserAccount.UserNbrsBean> userNbrs) {
        // Children are cleared first because a recycled holder still holds the previous account's
        // number views. Without this, numbers from earlier binds would pile up in the flipper.
        mViewFlipper.removeAllViews();
        if (userNbrs != null) {

            for (UserAccount.UserNbrsBean userNbrsBean : userNbrs) {
                // The cast requires the root of item_view_flipper to be a TextView; otherwise it
                // throws ClassCastException.
                TextView textView = (TextView) Global.inflate(R.layout.item_view_flipper);
                textView.setText(userNbrsBean.usrNbr + "");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous listener captures this loop's bean, so each line toasts
                        // its own balance. Appending "" shows a null balance as "null".
                        UiUtil.toast(userNbrsBean.balance +"");
                    }
                });
                //TextView 加入ViewFlipper组件
                mViewFlipper.addView(textView);
            }
            //开始按照指定速度切换
            mViewFlipper.startFlipping();
            //如果没有号码
            if (userNbrs.size() == 0) {
                // The strip is hidden when the list is empty, and shown again for an account with
                // numbers.
                mLlMineMsg.setVisibility(View.GONE);
            } else {
                mLlMineMsg.setVisibility(View.VISIBLE);
            }
        }
    }
}
