/*
 * An abstract form row that inflates a shared layout holding a tag label and a container, then
 * puts the subclass's getChildView result into that container. setFormBean copies a FormBean into
 * the setters. setValue writes through to that bean, so a bean must be set before any setValue
 * call.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavel.core.R;
import com.caltavel.core.utils.LogUtil;

import java.util.List;

/**
 * 说明:
 * 自定义表单子项基类
 * <p>
 */
public abstract class BaseForm extends LinearLayout implements BaseFormInterface {
    private FrameLayout fl_form_base_view_container;
    private TextView tv_form_base_tag;

    /** 标签 */
    protected String formTag;
    /** 列表 */
    protected List<String> formDatas;
    /** 数值 */
    protected String formValue;
    /** 是否编辑 */
    protected boolean formIsEdit;
    /** 是否必填 */
    protected boolean formIsCheck;
    /** 提示文字 */
    protected String formHint;
    protected FormBean formBean;


    public BaseForm(Context context) {
        this(context, null);
    }

    public BaseForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_form_base, this);
        tv_form_base_tag = (TextView) findViewById(R.id.tv_form_base_tag);
        fl_form_base_view_container = (FrameLayout) findViewById(R.id.fl_form_base_view_container);
        // This runs inside the superclass constructor, before the subclass's field initializers
        // and constructor body. Any subclass field that has an initializer would overwrite what
        // getChildView assigns.
        fl_form_base_view_container.addView(getChildView());
    }

    @Override
    public void setFormTag(String formTag) {
        // A null tag leaves the previous label text in place.
        if (null != formTag) {
            this.formTag = formTag;
            tv_form_base_tag.setText(formTag);
        }
    }

    @Override
    public String getFormTag() {
        return formTag;
    }

    @Override
    public void setHint(String formHint) {
        this.formHint = formHint;
    }

    @Override
    public String getHint() {
        return formHint;
    }

    @Override
    public void setValue(String formValue) {
        // Mirrors the value into the bean, so code that reads the beans sees it; formBean must
        // already be set here.
        formBean.setValue(formValue);
        this.formValue = formValue;
    }

    @Override
    public String getValue() {
        return formValue;
    }

    @Override
    public void setIsEdit(boolean formIsEdit) {
        this.formIsEdit = formIsEdit;
    }

    @Override
    public boolean isEdit() {
        return formIsEdit;
    }

    @Override
    public void setDatas(List<String> formDatas) {
        this.formDatas = formDatas;
    }

    @Override
    public List<String> getDatas() {
        return formDatas;
    }

    @Override
    public void setFormBean(FormBean formBean) {
        this.formBean = formBean;
        LogUtil.error("BaseForm", "bean " + formBean.toString());
        // A zero id is not applied, and FormContainer finds rows by this id.
        if (formBean.getId() != 0)
            setId(formBean.getId());
        setFormTag(formBean.getTag());
        setFormIsCheck(formBean.isNeedCheck());
        setDatas(formBean.getDatas());
        setIsEdit(formBean.isEdit());
        setHint(formBean.getHint());
        // Runs last and writes the bean's own value back into it, after the hint and edit state
        // are applied.
        setValue(formBean.getValue());
    }

    @Override
    public FormBean getFormBean() {
        return formBean;
    }

    /**
     * 设置是否必填, 子控件可重写根据该值判断是否需要输入值
     *
     * @param isCheck 是否为必传值
     */
    public void setFormIsCheck(boolean isCheck) {
        this.formIsCheck = isCheck;
    }

    public boolean getFormIsCheck(){
        return formIsCheck;
    }
}
