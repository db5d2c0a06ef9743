/*
 * Adds a clear button to an edit field: a right-side icon that is shown only while the field has
 * focus and holds text, and that empties the field when a touch is released over it. The icon
 * comes from the XML right drawable or a default resource and is kept in mClearDrawable. Whether
 * it is visible is held by the right compound-drawable slot, which setClearIconVisible fills or
 * empties. The view is its own focus listener and text watcher, so onFocusChange and onTextChanged
 * drive visibility, and onTouchEvent reads the same slot to decide whether a tap hit the icon.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltavel.core.R;

public class ClearEditText extends androidx.appcompat.widget.AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Icon used whenever the clear button is shown; it is kept here because the right compound
     * slot is set to null while the button is hidden.
     */
    private Drawable mClearDrawable;

    private static final String TAG = ClearEditText.class.getSimpleName();
    /**
     * Last focus state reported to onFocusChange; while it is false, text changes such as setText
     * calls leave the icon hidden.
     */
    private boolean hasFoucs;

    /**
     * 修改删除图标
     *
     * @param mClearDrawable
     */
    public void setmClearDrawable(Drawable mClearDrawable) {
        // The new drawable is only stored, so an icon already on screen stays until
        // setClearIconVisible runs again.
        this.mClearDrawable = mClearDrawable;
        // As in init, without bounds the icon would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.ic_edit_delete);
        }
        // setClearIconVisible uses setCompoundDrawables, which draws with whatever bounds the
        // drawable already has, so they are fixed here once.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们抬起的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间，且竖直方向落在图标高度范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The right slot is non-null only while the icon is visible, so a tap in that area
                // does nothing once the icon is hidden.
                if (getCompoundDrawables()[2] != null) {
                    // The icon spans from width minus total right padding to width minus plain
                    // right padding; with width 400, total padding 60 and padding 12, x must fall
                    // strictly between 340 and 388.
                    boolean touchable = (int) event.getX() > (getWidth() - getTotalPaddingRight())
                            && ((int) event.getX() < ((getWidth() - getPaddingRight())));

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Drawable rightDrawable = getCompoundDrawables()[2];
                    int iconHeight = rightDrawable.getBounds().height();
                    int height = getHeight();

                    // Centres the icon vertically: height 100 and icon height 40 give a hit range
                    // strictly between 30 and 70.
                    int iconTop = (height - iconHeight) / 2;
                    int iconBottom = iconTop + iconHeight;

                    boolean touchableVertically = y > iconTop && y < iconBottom;

                    if (touchable && touchableVertically) {
                        // Clearing fires onTextChanged, which hides the icon if the field is
                        // focused.
                        this.setText("");
                    }
                }
                break;
        }
        // The event is always handed on, so caret placement, focus and the keyboard still work
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示或隐藏
     */
    @Override
    public void onFocusChange(View v, boolean foucs) {
        this.hasFoucs = foucs;
        // On gaining focus the icon appears only if text is already present; losing focus always
        // hides it.
        if (foucs) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        // Only the right slot changes; left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void setEditText(String text){
        if(text != null){
            this.setText(text);
            // Puts the caret after the new text; a null argument clears the field instead.
            this.setSelection(text.length());
        }else{
            this.setText("");
        }
    }

    public String getEditText(){
        // Returns the text with surrounding whitespace removed, or null if the field has no text
        // object.
        return this.getText() != null ? this.getText().toString().trim() : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
