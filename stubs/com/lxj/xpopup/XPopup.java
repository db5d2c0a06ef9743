// Stand-in for XPopup 1.x's entry point (com.lxj.xpopup.XPopup, not served): XPopup.get(context)
// picks a popup (a custom one, an attached or centred list, a loading spinner), sets whether back
// and outside touches close it, and shows or dismisses it.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * The popups here are plain dialogs built from framework views, without the library's show and
 * dismiss animations.
 */
public class XPopup {

    /** Where the last touch on a watched view went down, in screen pixels; attached lists open there. */
    private static float sTouchX = -1;
    private static float sTouchY = -1;

    private final Context mContext;
    private BasePopupView mPopup;
    private boolean mDismissOnBackPressed = true;
    private boolean mDismissOnTouchOutside = true;
    private int mWidth;
    private int mHeight;

    private XPopup(Context context) {
        mContext = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    public XPopup asCustom(BasePopupView popup) {
        mPopup = popup;
        return this;
    }

    /** A list at the last touch point of a watched view; iconIds may be null. */
    public XPopup asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
        mPopup = new ListPopup(mContext, null, data, iconIds, listener, sTouchX, sTouchY);
        return this;
    }

    public XPopup asCenterList(String title, String[] data, OnSelectListener listener) {
        mPopup = new ListPopup(mContext, title, data, null, listener, -1, -1);
        return this;
    }

    public XPopup asLoading() {
        mPopup = new LoadingPopup(mContext);
        return this;
    }

    public XPopup dismissOnBackPressed(boolean dismiss) {
        mDismissOnBackPressed = dismiss;
        return this;
    }

    public XPopup dismissOnTouchOutside(boolean dismiss) {
        mDismissOnTouchOutside = dismiss;
        return this;
    }

    /** Window size in pixels; 0 keeps the popup's own. */
    public XPopup setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    /** Records where touches on the view go down; its own clicks still go through. */
    public XPopup watch(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                sTouchX = event.getRawX();
                sTouchY = event.getRawY();
            }
            return false;
        });
        return this;
    }

    public void show() {
        if (mPopup != null) {
            mPopup.show(mDismissOnBackPressed, mDismissOnTouchOutside, mWidth, mHeight);
        }
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static GradientDrawable card(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        return background;
    }

    /** Items (and an optional title) in a column; a tap closes the popup, then reports the item. */
    private static class ListPopup extends BasePopupView {
        private final String mTitle;
        private final String[] mData;
        private final int[] mIconIds;
        private final OnSelectListener mListener;
        private final float mX;
        private final float mY;

        ListPopup(Context context, String title, String[] data, int[] iconIds,
                  OnSelectListener listener, float x, float y) {
            super(context);
            mTitle = title;
            mData = data;
            mIconIds = iconIds;
            mListener = listener;
            mX = x;
            mY = y;
        }

        @Override
        protected void placeWindow(WindowManager.LayoutParams params) {
            super.placeWindow(params);
            if (mX >= 0 && mY >= 0) {
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = (int) mX;
                params.y = (int) mY;
            } else {
                params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            }
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            Context context = getContext();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackground(card(context));
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = row(context, mTitle);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setGravity(Gravity.CENTER);
                column.addView(title);
            }
            for (int i = 0; i < mData.length; i++) {
                final int position = i;
                TextView item = row(context, mData[i]);
                if (mIconIds != null && i < mIconIds.length) {
                    item.setCompoundDrawablesWithIntrinsicBounds(mIconIds[i], 0, 0, 0);
                    item.setCompoundDrawablePadding(dp(context, 8));
                }
                item.setOnClickListener(v -> dismissWith(() -> {
                    if (mListener != null) {
                        mListener.onSelect(position, mData[position]);
                    }
                }));
                column.addView(item);
            }
            addView(column);
        }

        private static TextView row(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(dp(context, 20), dp(context, 14), dp(context, 20), dp(context, 14));
            return view;
        }
    }

    /** A spinner on a white card. */
    private static class LoadingPopup extends BasePopupView {

        LoadingPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ProgressBar spinner = new ProgressBar(getContext());
            int padding = dp(getContext(), 20);
            spinner.setPadding(padding, padding, padding, padding);
            spinner.setBackground(card(getContext()));
            addView(spinner);
        }
    }
}
