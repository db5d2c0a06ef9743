/*
 * A package-private contract for form rows. getChildView supplies the input view, and the getters
 * and setters mirror the fields of FormBean.
 */
package com.caltavel.core.widget.form;

import android.view.View;

import java.util.List;

/**
 * 说明:
 * 自定义表单子项基类接口
 * <p>
 */
interface BaseFormInterface {
    View getChildView();

    void setFormTag(String tag);

    String getFormTag();

    void setHint(String hint);

    String getHint();

    void setValue(String value);

    String getValue();

    void setIsEdit(boolean isEdit);

    boolean isEdit();

    void setDatas(List<String> list);

    List<String> getDatas();

    void setFormBean(FormBean bean);

    FormBean getFormBean();
}
