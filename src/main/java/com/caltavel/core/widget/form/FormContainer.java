/*
 * Builds one BaseForm subclass for each bean, in map insertion order, and keeps the map.
 * notifyData pushes each bean back into its row, found by view id. checkValueEmpty stops at the
 * first required row whose value is empty and shows a toast with its hint.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caltavel.core.utils.UiUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明:
 * 动态表单容器
 * <p>
 */
public class FormContainer extends LinearLayout {
    /**
     * Insertion order sets both the row order and the order of validation.
     */
    private LinkedHashMap<String, FormBean> datas = new LinkedHashMap<>();

    public FormContainer(Context context) {
        this(context, null);
    }

    public FormContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void initView(LinkedHashMap<String, FormBean> data) {
        // Views are cleared even when data is null, but datas still holds the previous map in that
        // case.
        removeAllViews();
        if (null == data) {
            return;
        }
        // The map is kept by reference, so later edits to its beans are seen by notifyData.
        this.datas = data;

        for (Map.Entry<String, FormBean> entry : data.entrySet()) {
            FormBean value = entry.getValue();
            BaseForm form = null;
            // A bean with a null type throws NullPointerException at this switch.
            switch (value.getType()) {
                case FormTypeText:
                    form = new FormText(getContext());
                    break;
                case FormTypeEditText:
                    form = new FormEdit(getContext());
                    break;
                case FormTypeSelectSingle:
                    form = new FormListSelect(getContext());
                    FormListSelect select = (FormListSelect) form;
                    select.setType(FormListSelect.TYPE_SINGLE);
                    break;
                case FormTypeSelectTime:
                    form = new FormListSelect(getContext());
                    FormListSelect selectTime = (FormListSelect) form;
                    selectTime.setType(FormListSelect.TYPE_TIME);
                    break;
                case FormTypeRadioGroup:
                    form = new FormRadioGroup(getContext());
                    break;
                default:
                    form = new FormText(getContext());
                    break;
            }
            // Besides filling the row, this sets the row's view id from the bean id, which the
            // lookups below depend on.
            form.setFormBean(value);
            addView(form);
        }
    }

    /**
     * 通知容器刷新
     */
    public void notifyData() {
        for (Map.Entry<String, FormBean> entry : datas.entrySet()) {
            FormBean bean = entry.getValue();
            // The lookup needs a non-zero bean id that is unique among the descendants, because
            // findViewById returns the first match.
            BaseForm form = (BaseForm) findViewById(bean.getId());
            form.setFormBean(bean);
        }
    }

    /**
     * 检查是否为空, 存在一个为空即停止循环,并提示
     *
     * @return true 有表单为空
     * false 表单全部完成
     */
    public boolean checkValueEmpty() {

        for (Map.Entry<String, FormBean> entry : datas.entrySet()) {
            FormBean bean = entry.getValue();
            BaseForm form = (BaseForm) findViewById(bean.getId());
            // Reads the row's value rather than the bean's; returns at the first failure.
            if (form.getFormIsCheck() && (form.getValue() == null || form.getValue().isEmpty())) {
                UiUtil.toast(bean.getHint());
                return true;
            }
        }
        return false;
    }


    private void init() {

    }

    /**
     * 表单内容类型
     */
    public enum FormType {
        /** 显示标签 */
        FormTypeText,
        /** 编辑类 */
        FormTypeEditText,
        /** 单选列表 */
        FormTypeSelectSingle,
        /** 时间选择 */
        FormTypeSelectTime,
        /** 选择框 */
        FormTypeRadioGroup
    }
}
