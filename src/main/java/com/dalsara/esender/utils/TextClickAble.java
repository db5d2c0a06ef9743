package com.dalsara.esender.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A number or address found in a message: drawn blue and underlined; the span made for it in
 * WordUtil.setTelUrl decides what a tap does.
 */
public class TextClickAble extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
    }
}
