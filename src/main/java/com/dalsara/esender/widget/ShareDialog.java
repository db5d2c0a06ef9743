package com.dalsara.esender.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.ShareAdapter;
import com.dalsara.esender.model.bean.ShareIconBean;
import com.dalsara.esender.utils.UiUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet at the bottom of the screen. share() sets what to share; the sheet lists the
 * targets (ShareAdapter rows), and a tapped row calls back showDialog (the link) or
 * showDialogShareImg (the picture), which share it to that target with Umeng.
 */
public class ShareDialog extends Dialog {

    private final Activity mActivity;
    private final List<ShareIconBean> mTargets = new ArrayList<>();
    private final List<SHARE_MEDIA> mPlatforms = new ArrayList<>();
    private String mUrl;
    private String mTitle;
    private Bitmap mThumb;
    private String mDescription;

    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            UiUtil.toast(mActivity.getString(R.string.mine_share_done));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            UiUtil.toast(mActivity.getString(R.string.toast_share_faile) + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public ShareDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTargets.add(new ShareIconBean(context.getString(R.string.mine_bind_wechat), String.valueOf(R.drawable.mine_ic_share_wechat)));
        mPlatforms.add(SHARE_MEDIA.WEIXIN);
        RecyclerView rv = findViewById(R.id.rv_share);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        rv.setAdapter(new ShareAdapter(context, mTargets));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** What the next tap shares: a link (empty for none) with its title, picture and description. */
    public void share(String url, String title, Bitmap thumb, String description) {
        mUrl = url;
        mTitle = title;
        mThumb = thumb;
        mDescription = description;
    }

    /** Shares the link to the target at position. */
    public void showDialog(ShareAdapter adapter, int position) {
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(new UMImage(mActivity, mThumb));
        web.setDescription(mDescription);
        send(new ShareAction(mActivity).withMedia(web), position);
    }

    /** Shares the picture, with the description (and the link, if any) as text. */
    public void showDialogShareImg(ShareAdapter adapter, int position) {
        String text = TextUtils.isEmpty(mUrl) ? mDescription : mDescription + " " + mUrl;
        send(new ShareAction(mActivity).withText(text).withMedia(new UMImage(mActivity, mThumb)), position);
    }

    private void send(ShareAction action, int position) {
        dismiss();
        action.setPlatform(mPlatforms.get(position)).setCallback(mShareListener).share();
    }
}
