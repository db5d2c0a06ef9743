/*
 * Shows a full-height bottom popup that steps through eight guide images, one image per click, and
 * then closes the guide. onCreate binds the image view and the two buttons, resets mIndex to 0 and
 * loads the first image with Glide. onClick advances mIndex and loads mImgsCN[mIndex] until the
 * last image is shown. After that, one more click, or any tap on the skip button, posts an
 * EventMsg on the default EventBus, dismisses the popup and finishes the hosting context as a
 * Tutorial activity. mIndex is the only state shared between the lifecycle callbacks and the click
 * handling.
 */
package com.dalsara.esender.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.dialing.Tutorial;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class BottotGuidePopup extends BottomPopupView implements View.OnClickListener {

    private String mLanguageType;

    public TextView mTvSellTel;

    public TextView mTvTitle;

    public TextView mTvPhotos;

    public TextView mTvCancle;

    public TextView mTvCustomerTel;

    public String mContent;

    public boolean mIsCall;

    public boolean mIsWebSit;

    public ImageView mIvBg;
    public Context mContext;

    public BottotGuidePopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    private QMUIRoundButton btn_next;
    private QMUIRoundButton btn_skip;

    /**
     * Guide images in display order; indices 0 to 7 are valid, and onClick never reads past 7
     * because the index-6 branch stops advancing once the last image is loaded.
     */
    int[] mImgsCN = {R.drawable.bg_step_a, R.drawable.bg_step_b,
            R.drawable.bg_step_c, R.drawable.bg_step_d, R.drawable.bg_step_e
            , R.drawable.bg_step_f, R.drawable.bg_step_g, R.drawable.bg_step_h};

    /**
     * Index in mImgsCN of the image on screen, except that the value 8 marks that the eighth image
     * has been shown and the next click ends the guide.
     */
    int mIndex = 0;

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        mLanguageType = UiUtil.getLanguageType();
        // Reset here so that a recreated popup always starts again from the first image.
        mIndex = 0;
        Glide.with(mContext)
                .load(mImgsCN[0])
                .into(mIvBg);
    }

    private void initEvent() {
        mIvBg.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void findView() {
        mIvBg = findViewById(R.id.iv_bg);
        btn_next = findViewById(R.id.btn_next);
        btn_skip = findViewById(R.id.btn_skip);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_preview_big_img;
    }

    @Override
    protected int getMaxHeight() {
        // A factor of 1.0 lets the popup use the whole window height, e.g. a 2000 px window gives
        // a maximum of 2000 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 1.0f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the image and tapping the next button do the same thing, because both case
            // labels fall through to one branch.
            case R.id.iv_bg:
            case R.id.btn_next:
                // Values 0 to 6 advance by one image; 8 is only reached from case 6, so the else
                // branch runs on the click after the eighth image. Worked: from 6, mIndex becomes
                // 7, image 7 loads, then mIndex becomes 8.
                if (mIndex < 8) {
                    switch (mIndex) {
                        case 0:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 1:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 2:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 3:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 4:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 5:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            break;
                        case 6:
                            mIndex++;
                            Glide.with(mContext)
                                    .load(mImgsCN[mIndex])
                                    .into(mIvBg);
                            LogUtil.e("点击", mIndex + "");
                            // last image shown: the next click finishes the guide
                            mIndex++;
                            break;
                        default:
                            break;
                    }
                } else {
                    // This is the same message the skip button posts, but as a normal rather than
                    // sticky event, so only subscribers registered at this moment receive it.
                    EventBus.getDefault().post(new EventMsg(20029,
                            20029));
                    // mContext must be a Tutorial instance, because the following statement casts
                    // it to finish the activity; any other context fails with ClassCastException.
                    dismissWith(() -> dismiss());
                    ((Tutorial) mContext).finish();

                }
                break;
            case R.id.btn_skip:
                // Posted sticky, so a subscriber that registers later still receives the most
                // recent event of this type.
                EventBus.getDefault().postSticky(new EventMsg(20029,
                        20029));
                dismissWith(() -> dismiss());
                ((Tutorial) mContext).finish();
                break;
        }
    }


}
