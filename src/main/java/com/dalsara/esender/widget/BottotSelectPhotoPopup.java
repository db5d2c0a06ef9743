/*
 * Shows a bottom popup for managing the user's avatar: pick an image from the gallery, take one
 * with the camera, or delete the current one on the server. Each choice first dismisses the popup
 * and then runs its action in the dismiss callback. Gallery and camera picks go through
 * PictureSelector and post the chosen file path on the default EventBus; the gallery path passes
 * through a uCrop crop step first. Deletion sends a signed request, stores the avatar URL that the
 * server returns in UserInfoUtil, and posts an update event.
 */
package com.dalsara.esender.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syrodex.zulinbang.model.Constant;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.AvatarBean;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.GlideEngines;
import com.dalsara.esender.utils.ImageLoaderUtils;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.caltavel.core.callback.ResultCallBack;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.PermissionUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BottotSelectPhotoPopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Read in onCreate; the error handler in deletePhoto compares it with zh_cn, en_us and zh_tw
     * to choose which localized message to toast.
     */
    private String mLanguageType;

    public TextView mTvTitle;

    public TextView mTvPhotos;

    public TextView mTvCancle;

    public TextView mTvDelete;

    public TextView mTvTakePhote;

    public String mContent;

    public boolean mIsCall;

    public boolean mIsWebSit;

    public Context mContext;

    public BottotSelectPhotoPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findView must run before initEvent, because the listeners are set on fields that stay
        // null until they are found.
        findView();
        initEvent();
        mLanguageType = UiUtil.getLanguageType();
    }

    private void initEvent() {
        mTvCancle.setOnClickListener(this);
        mTvPhotos.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvTakePhote.setOnClickListener(this);
    }

    private void findView() {
        mTvDelete = findViewById(R.id.tv_delete);
        mTvTakePhote = findViewById(R.id.tv_take_photo);
        mTvPhotos = findViewById(R.id.tv_photos);
        mTvCancle = findViewById(R.id.tv_cancel);
        mTvTitle = findViewById(R.id.tv_title);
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
        return R.layout.custom_bottom_pohote_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85 percent of the window height, the same limit the online popup uses.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Deletion starts only once the dismiss has completed, and the gallery and camera
                // actions below follow the same order.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        delete();
                    }
                });
                break;
            case R.id.tv_photos:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        selectePhotos();
                    }
                });
                break;

            case R.id.tv_take_photo:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        takePhoto();
                    }
                });
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void selectePhotos() {//系统相册
        // Runs a single-image gallery pick with Glide thumbnails and a crop step from
        // ImageFileCropEngine; the posted path is the cut path, meaning the cropped file rather
        // than the original.
        PictureSelector.create(getContext())
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngines.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> resut) {
                        // In single selection mode a successful result holds one item, so index 0
                        // is the picked image; cancelling posts nothing.
                        LocalMedia media = resut.get(0);
                        EventBus.getDefault().post(new EventMsg(20124,
                                media.getCutPath()));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Connects the crop hook of PictureSelector to uCrop, using buildOptions for the settings and
     * Glide to load the images uCrop displays.
     */
    private class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Loading is skipped when ImageLoaderUtils reports that this context cannot
                    // take a Glide request.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Thumbnails are loaded at a fixed 180 by 180 pixels.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // Decodes the bitmap no larger than the bounds uCrop asks for and passes it to
                    // the callback; when Glide clears the target, the callback receives null
                    // instead.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Launches the crop screen from the host fragment's activity with the caller's request
            // code, so the crop result returns through that fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }

    }

    /**
     * Turns off smooth dragging back to the center, prevents multiple crops from being skipped,
     * and allows zooming up to 100 times.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.isCropDragSmoothToCenter(false);
        options.isForbidSkipMultipleCrop(true);

        // 配置缩放比例
        options.setMaxScaleMultiplier(100);
        return options;
    }

    //拍照
    private void takePhoto() {
        // The camera is opened from inside this callback, once PermissionUtil reports the outcome
        // of the permission request.
        PermissionUtil.getInstance().applyPermission(getContext(), Manifest.permission.CAMERA, new ResultCallBack() {
            @Override
            public void callBack(int permissionResult) {
                PictureSelector.create(mContext)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                LocalMedia media = result.get(0);
                                // Camera results post the real path because no crop step runs
                                // here, while the gallery posts the cut path; subscribers receive
                                // a file path under the same event either way.
                                String path = media.getRealPath();
                                EventBus.getDefault().post(new EventMsg(20124,
                                        path));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    private void delete() {
        deletePhoto();
    }

    private void deletePhoto() {
        // Sends the request body from getParamForDelete with the user's API token; NetWork parses
        // the response and calls onNext or onError.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.deleteAvatar(getParamForDelete(),
                        UserInfoUtil.getUserInfo().getApiToken()),
                new NetResult() {
                    @Override
                    public void onNext(String content, int requestId) {
                        AvatarBean avatarBean = JsonUtils.parseObjectJSON(content, AvatarBean.class);
                        // An empty or null avatarUrl in the reply is stored as an empty string, so
                        // the saved avatar is a string after a successful delete.
                        if (TextUtils.isEmpty(avatarBean.avatarUrl)) {
                            UserInfoUtil.updateAvatar("");
                        } else {
                            UserInfoUtil.updateAvatar(avatarBean.avatarUrl);
                        }
                        // Posted after the stored avatar is updated, so subscribers read the new
                        // value.
                        EventBus.getDefault().post(new EventMsg(20017, 20017));
                    }

                    @Override
                    public void onError(int code, String contentJson, int requestId) {
                        // Any parse failure or missing field is swallowed here, so an unreadable
                        // error body shows no message.
                        try {
                            LanMsg bean = JsonUtils.parseObjectJSON(contentJson, LanMsg.class);
                            if (bean != null) {
                                // Only these three language types show a toast; any other value
                                // shows nothing.
                                if (mLanguageType.equals("zh_cn")) {
                                    UiUtil.toast(bean.lanMsg.zh_cn);
                                } else if (mLanguageType.equals("en_us")) {
                                    UiUtil.toast(bean.lanMsg.en_us);
                                } else if (mLanguageType.equals("zh_tw")) {
                                    UiUtil.toast(bean.lanMsg.zh_tw);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, null, 0);
    }

    /**
     * Builds the parameters twice from the same seven values. The first set, added with
     * addParamSgin, only produces the signature, which then goes into the real body as apiToken
     * alongside the same fields. Keep both lists in step when changing either, because the
     * signature is computed only from the first.
     */
    private RequestBody getParamForDelete() {
        NetParameter para = new NetParameter();
        // Cleared so the signature covers only the parameters added below.
        para.reqParams.clear();
        para.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        para.addParamSgin("version", "3.0.28.71");
        para.addParamSgin("teamBrand", Build.BRAND);
        para.addParamSgin("teamModel", Build.MODEL);
        para.addParamSgin("teamType", "2");
        para.addParamSgin("lang", UiUtil.getLanguageType());
        para.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));
        String sginStr = para.getApiSign();//对 body 中参数进行 Sign
        NetParameter body = new NetParameter();
        body.addParam("apiToken", sginStr);
        body.addParam("custId", UserInfoUtil.getUserInfo().custID);
        body.addParam("version", "3.0.28.71");
        body.addParam("teamBrand", Build.BRAND);
        body.addParam("teamModel", Build.MODEL);
        body.addParam("teamType", "2");
        body.addParam("lang", UiUtil.getLanguageType());
        body.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        // collect gathers the added parameters and getBody turns them into the okhttp RequestBody
        // that deletePhoto sends.
        return body.getBody(body.collect());
    }
}
