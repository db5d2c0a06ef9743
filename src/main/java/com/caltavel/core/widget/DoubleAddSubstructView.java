/*
 * Decimal counter with the same minus, field and plus layout as the integer version, holding a
 * double. All checks run in the text watcher's onTextChanged rather than in the filter: it cleans
 * up stray dots, clamps values under minCount, rejects values over the maximum, and only then
 * stores the number and calls setView to notify the listener and restyle. The buttons change
 * mCount by exactly 1 and write it back with showCount, so their result also goes through the
 * watcher. The input filter only caps length.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltavel.core.R;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;

/**
 * @描述 计数
 */
public class DoubleAddSubstructView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvCountSub;
    private EditText mTvCount;
    private ImageView mIvCountAdd;

    private double mCount;
    private double mMaxCount;
    private Context mContext;
    private OnCountChangeListner mOnCountChangeListner;
    private double minCount;
    private boolean isNeedMaxCount;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied field leaves mCount at its previous value and sends no notification.
            if(TextUtils.isEmpty(s)){
                return;
            }
            if(s.length() == 1 && s.toString().equals(".")){
                mTvCount.setText("");
                return;
            }
            // Keeps the text up to and including the first dot, so 1.2. becomes 1.; the setText
            // call runs this watcher again with the shorter text.
            if(counter(s.toString(), '.') > 1){
                int index = s.toString().indexOf('.');
                mTvCount.setText(s.subSequence(0, index + 1));
                return;
            }
            Double number = Double.valueOf(s.toString());
            LogUtil.error("DoubleAddSub", "count "+count);
            if(number < minCount) {
                // Replaces the text with the minimum, and the watcher then runs again with that
                // value.
                mTvCount.setText(String.valueOf(minCount));
                return;
            }
            if(isNeedMaxCount && number > mMaxCount) {
                showMaxToast();
                mTvCount.setText("");
                return;
            }

            mCount = number;
            setView();
            // Rewriting the text here, or in showCount, would leave the caret at the start, so it
            // is moved to the end.
            mTvCount.setSelection(mTvCount.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    public DoubleAddSubstructView(Context context) {
        this(context, null);
    }

    public DoubleAddSubstructView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_double_add_substruct, this);
        init();
    }

    private void init() {
        mIvCountSub = (ImageView) findViewById(R.id.iv_count_sub);
        mTvCount = (EditText) findViewById(R.id.etv_count);
        mIvCountAdd = (ImageView) findViewById(R.id.iv_count_add);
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
                LogUtil.error("DoubleAddSub", "dest.toString() "+dest.toString());
                LogUtil.error("DoubleAddSub", "source "+source);
                // Once the field holds eight or more characters, typed input is dropped, but
                // deletions still work because their source is already empty.
                if (dest.toString().length() > 7) {
                    return "";
                }

                return null;//返回null表示接收输入的字符
            }
        }});
    }

    public void setCount(double count) {
        mCount = count;
        showCount();
    }

    public double getCount() {
        return mCount;
    }

    /**
     * The int limit is stored as a double and switches the limit on.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        isNeedMaxCount = true;
    }

    public void setNeedMaxCount(boolean needMaxCount) {
        isNeedMaxCount = needMaxCount;
    }

    public boolean isNeedMaxCount() {
        return isNeedMaxCount;
    }

    private void showCount() {
        // Writes the value as a double string such as 3.0, which the watcher parses back and
        // passes to the listener.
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

    private void showMaxToast() {
        UiUtil.toast(R.string.count_add_sub_max);
    }

    private void setSub() {
        // Only toggles the minus button; unlike the integer view it does not raise the count to
        // the minimum.
        mIvCountSub.setEnabled(mCount > minCount);
    }

    private void add() {
        // Refuses any step that would pass the maximum, for example 9.5 with a limit of 10.
        if(isNeedMaxCount && mCount + 1 > mMaxCount) {
            LogUtil.error("DoubleAddSub", "mCount1 "+mCount);
            showMaxToast();
        }else if(String.valueOf(mCount).length() < 8) {
            LogUtil.error("DoubleAddSub", "mCount2 "+mCount);
            mCount++;
            LogUtil.error("DoubleAddSub", "mCount3 "+mCount);
        }
        showCount();
    }

    private void sub() {
        // A step of 1 can go under a fractional minimum: with minimum 0.5, 1.0 becomes 0.0, and
        // the watcher then rewrites the field to 0.5.
        if(mCount > minCount) {
            mCount--;
        }
        showCount();
    }
    /**
     * Counts how often c appears in text; the watcher uses it to find a second dot.
     */
    private int counter(String text, char c) {
        int count = 0;

        for(int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == c) {
                ++count;
            }
        }

        return count;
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


    public void setMinCount(double minCount) {
        // Only stores the value; the count and the minus button are checked at the next text
        // change.
        this.minCount = minCount;
    }

    public double getMinCount() {
        return minCount;
    }

    public interface OnCountChangeListner {
        void onCountChange(double count);
    }

}
