/*
 * Integer counter made of a minus button, an editable number field and a plus button inflated from
 * a layout. The field's text carries every update: add, sub and setCount only write text, and the
 * text watcher parses it back into mCount, notifies the listener and restyles the field through
 * setView. An input filter limits typed text to an integer of at most eight characters, raises
 * values under minCount to it and rejects values over mMaxCount when the limit is on. minCount
 * also pulls the count up and decides whether the minus button is enabled.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltavel.core.R;
import com.caltavel.core.utils.UiUtil;

import java.util.regex.Pattern;

/**
 * @描述 计数
 */
public class CountAddSubstructView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvCountSub;
    private EditText mTvCount;
    private ImageView mIvCountAdd;

    /**
     * Current value, written only by the watcher, setCount, add and sub.
     */
    private int mCount;
    private int mMaxCount;
    private Context mContext;
    private OnCountChangeListner mOnCountChangeListner;
    private int minCount;
    /**
     * Turns on the upper limit; setMaxCount sets it to true.
     */
    private boolean isNeedMaxCount;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            // An empty field counts as 0; any other text has already passed the integer filter.
            int count = !str.isEmpty() ? Integer.valueOf(str) : 0;
            mCount = count;
            setView();
        }
    };

    /**
     * String resource shown in the toast when the upper limit is hit; it can be replaced with
     * setMaxLimitRes.
     */
    private int maxLimitRes = R.string.count_add_sub_max;

    public CountAddSubstructView(Context context) {
        this(context, null);
    }

    public CountAddSubstructView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_count_add_substruct, this);
        init();
    }

    private void init() {
        mIvCountSub = (ImageView) findViewById(R.id.iv_count_sub);
        mTvCount = (EditText) findViewById(R.id.etv_count);
        mIvCountAdd = (ImageView) findViewById(R.id.iv_count_add);
        // With count and minCount both 0 at this point, this only disables the minus button.
        setSub();
        event();
    }

    private void event() {
        mIvCountSub.setOnClickListener(this);
        mIvCountAdd.setOnClickListener(this);
        mTvCount.addTextChangedListener(mTextWatcher);
        filter(mTvCount);
    }

    /**
     * 不能超过8位
     */
    public void filter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //只接受整数输入
                String regex = "^-?\\d+$";
                // A deletion has an empty source that fails this test, and returning an empty
                // string still removes the selected range, so deleting is always allowed.
                if(!Pattern.matches(regex, source)) {//从键盘中，输入的string字符
                    return "";
                }
                // The value is the text the input would make where it is typed or pasted; it stops
                // at 8 characters and a sign only at its start.
                String value = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (value.length() > 8 || !Pattern.matches(regex, value)) {
                    return "";
                }
                Integer number = Integer.valueOf(value);
                if(number < minCount) {
                    // The typed text is replaced by the minimum, for example with minCount 1
                    // typing 0 into an empty field inserts 1.
                    return String.valueOf(minCount);
                }
                // With a limit of 10 and text 1, typing 5 at the end gives 15, so the toast shows
                // and the keystroke is dropped.
                if (isNeedMaxCount && number > mMaxCount) {
                    showMaxToast();
                    return "";
                }
                return null;//返回null表示接收输入的字符

            }
        }});
    }

    public void setCount(int count) {
        mCount = count;
        // Writing the text makes the watcher update mCount again and notify the listener.
        showCount();
    }

    public int getCount() {
        return mCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        // Setting a maximum always switches the limit on; setNeedMaxCount can turn it off without
        // losing the value.
        isNeedMaxCount = true;
    }

    public void setNeedMaxCount(boolean needMaxCount) {
        isNeedMaxCount = needMaxCount;
    }

    public boolean isNeedMaxCount() {
        return isNeedMaxCount;
    }

    private void showCount() {
        mTvCount.setText(String.valueOf(mCount));
    }

    private void setView() {
        if (mOnCountChangeListner != null) {
            mOnCountChangeListner.onCountChange(mCount);
        }
        mTvCount.setTextColor(UiUtil.getColor(mCount > 0 ? R.color.colorAccent : R.color.colorBlack));
        mTvCount.setBackgroundResource(mCount > 0 ? R.drawable.bg_count_show_highlight : R.drawable.bg_count_show);
        setSub();
    }

    public void setMaxLimitRes(int maxLimitRes) {
        this.maxLimitRes = maxLimitRes;
    }

    public int getMaxLimitRes() {
        return maxLimitRes;
    }

    private void showMaxToast() {
        UiUtil.toast(maxLimitRes);
    }

    private void setSub() {
        // Raises a count below the minimum to it, which also rewrites the field.
        if(minCount > mCount) {
            setCount(minCount);
        }
        mIvCountSub.setEnabled(mCount > minCount);
    }

    private void add() {
        if(isNeedMaxCount && mCount >= mMaxCount) {
            showMaxToast();
        }else if(String.valueOf(mCount).length() < 8) {
            mCount++;
        }
        // The text is rewritten even when nothing changed, so the watcher runs and the listener is
        // notified again.
        showCount();
    }

    private void sub() {
        if(mCount > minCount) {
            mCount--;
        }
        showCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_count_sub) {
            sub();
        } else if (id == R.id.iv_count_add) {
            add();
        }
    }

    public void setOnCountChangeListner(OnCountChangeListner onCountChange) {
        mOnCountChangeListner = onCountChange;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
        // Applies the new minimum at once, raising the count if needed and refreshing the minus
        // button.
        setSub();
    }

    public int getMinCount() {
        return minCount;
    }

    public interface OnCountChangeListner {
        void onCountChange(int count);
    }

}
