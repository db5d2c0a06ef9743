/*
 * Base class for the app's activities, built on the Fragmentation library's SupportActivity.
 * onCreate registers the activity with RootApp and EventBus, styles the status bar and soft input,
 * and then calls the subclass hooks setView and then init, in that order, before locking portrait.
 * attachBaseContext swaps in a locale-adjusted context before any of that runs. It also offers a
 * shared loading dialog, navigation helpers and a Umeng share helper whose outcome is reported
 * through shareListener.
 */
package com.dalsara.esender.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.keep.service.PlayerMService;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.mine.language.LocalManageUtil;
import com.dalsara.esender.view.web.X5WebActivity;
import com.caltavel.core.utils.PermissionUtil;
import com.caltavel.core.utils.UiUtil;
import com.caltavel.core.widget.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SupportActivity {

    private static final String TAG = "BaseActivity";
    private boolean isLight = true;
    private LoadingDialog mDialog;
    protected int sharCode = 100;//当前请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RootApp.getInstance().registerActivity(this);
        // Paired with the unregister in onDestroy; the catch-all onMessageEvent below gives this
        // class the @Subscribe method EventBus requires of any registered object.
        EventBus.getDefault().register(this);
        // On API 23 to 25 this call is skipped, so those versions keep the default status bar
        // unless a subclass calls setStatusBarLight itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setStatusBarLight(true);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // setView runs before init, so subclasses can build their views in setView and rely on
        // them in init.
        setView(savedInstanceState);
        init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Taking Object means this method receives every posted event type on the main thread; the
     * empty body ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // PermissionUtil sees each result first, and then every fragment in the support fragment
        // manager gets it too; fragments nested inside other fragments are not in that list.
        PermissionUtil.getInstance().onActivityCallBack(requestCode, resultCode, intent);
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void setEnableSwipe(boolean enable) {
    }

    /**
     * 设置状态栏样式
     *
     * @param isLight 是否浅色
     */
    protected void setStatusBarLight(boolean isLight) {
        this.isLight = isLight;
        // Below API 23 only the flag is stored; the window itself is not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtil.initSystemWindows(this, isLight);
        }
    }

    /**
     * 创建对话框
     */
    protected void createDialog(String msg) {
        try {
            final Activity topActivity = ActivityUtils.getTopActivity();
            // msg is used only when a new dialog is built; while mDialog exists, a later call
            // re-shows it with the first message.
            if (mDialog == null) {
                mDialog = new LoadingDialog(topActivity, msg);
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Clearing mDialog on cancel makes the next createDialog build a fresh
                        // dialog; the activity that was on top when the dialog was made is then
                        // finished.
                        mDialog = null;
                        ActivityUtils.finishActivity(topActivity);
                    }
                });
            }
            mDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 关闭对对话框
     */
    protected void closeDialog() {
        try {
            // Only a dialog that is showing is dismissed and released; one that was created but
            // has been hidden stays referenced and will be re-shown by createDialog.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
        }
    }

    protected abstract void init();

    protected abstract void setView(Bundle savedInstanceState);

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocalManageUtil returns a context carrying the chosen locale; its configuration is
        // captured so the wrapper below can reapply it.
        Context context = LocalManageUtil.setLocal(newBase);
        final Configuration configuration = context.getResources().getConfiguration();
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    // Configuration.setTo copies every field of the captured locale configuration
                    // into the override that AppCompat applies, so the override cannot reset the
                    // language.
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
        super.attachBaseContext(wrapper);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void stopPlayMService() {
        Intent intentDestroy = new Intent(this, PlayerMService.class);
        stopService(intentDestroy);
    }

    private void startPlayMService() {
        Intent intentCreate = new Intent(this, PlayerMService.class);
        startService(intentCreate);
    }

    /**
     * context only seeds the Intent; the activity is started from this activity, with the fragment
     * type stored under CommonPage's FRAGMENT_TYPE key.
     */
    protected void toIntent(Context context, int fragmentType) {
        Intent intent = new Intent(context, CommonPage.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CommonPage.Companion.getFRAGMENT_TYPE(), fragmentType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void toWeb(String url) {
        // A null or empty url opens nothing; otherwise the url travels to X5WebActivity under the
        // "setArgumentsUrlflag" extra.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, X5WebActivity.class);
            intent.putExtra("setArgumentsUrlflag", url);
            startActivity(intent);
        }
    }

    public void goBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Walks the view tree depth-first, clearing backgrounds on every child and image drawables on
     * ImageViews.
     */
    private void traverse(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setBackground(null);
                traverse((ViewGroup) view);
            } else {
                if (view != null) {
                    view.setBackground(null);
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                }
                if (view instanceof EditText) {

                }
            }
        }
    }

    /**
     * 分享
     *
     * @param imgUrl   图片的地址
     * @param title    分享的标题
     * @param desc     分享的详细描述
     * @param shareUrl 分享的地址
     * @param activity
     */
    protected void shareContent(Activity activity, String imgUrl, String title, String desc, String shareUrl) {
        // The thumbnail is built from imgUrl and attached to a web link; success, error and cancel
        // all come back through shareListener.
        UMImage image = new UMImage(getApplicationContext(), imgUrl);
        UMWeb web = new UMWeb(shareUrl);//连接地址
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(activity)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Each callback reports its outcome with a long toast built from the application context.
     */
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), "分享成功啦！", Toast.LENGTH_LONG).show();
            int code = sharCode;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), "呃。。分享失败了" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
