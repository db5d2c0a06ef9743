/*
 * Holds the settings for one form row. The hint is derived when it is set, from the tag, the type
 * and the required flag. Each constructor therefore assigns those fields first and calls setHint
 * last.
 */
package com.caltavel.core.widget.form;

import com.caltavel.core.widget.form.FormContainer.FormType;

import java.util.List;

/**
 * 说明:
 * 构造列表item动态表单所需属性类
 * <p>
 */
public class FormBean  {
    public FormBean(){
        // Rows are editable by default; the other constructors take isEdit explicitly.
        isEdit = true;
    }

    public FormBean(int id, String tag, FormType type, boolean isEdit, String hint, boolean isNeedCheck) {
        this.id = id;
        this.tag = tag;
        this.type = type;
        this.isEdit = isEdit;
        this.isNeedCheck = isNeedCheck;
        setHint(hint);
    }

    public FormBean(int id, String tag, FormType type, boolean isEdit, String hint, String value, boolean isNeedCheck) {
        this.id = id;
        this.tag = tag;
        this.value = value;
        this.type = type;
        this.isEdit = isEdit;
        this.isNeedCheck = isNeedCheck;
        setHint(hint);
    }

    public FormBean(int id, String tag, List<String> datas, FormType type, boolean isEdit, String hint, boolean isNeedCheck) {
        this.id = id;
        this.tag = tag;
        this.datas = datas;
        this.type = type;
        this.isEdit = isEdit;
        this.isNeedCheck = isNeedCheck;
        setHint(hint);
    }

    public FormBean(int id, String tag, List<String> datas, FormType type, boolean isEdit, String hint, String value, boolean isNeedCheck) {
        this.id = id;
        this.tag = tag;
        this.value = value;
        this.datas = datas;
        this.type = type;
        this.isEdit = isEdit;
        this.isNeedCheck = isNeedCheck;
        setHint(hint);
    }

    /** 自定义表单控件id */
    private int id;

    /** 表单标签 */
    private String tag;

    /** 表单提示 */
    private String hint;

    /** 表单内容 */
    private String value;

    /** 是否可编辑 */
    private boolean isEdit;

    /** 是否为必填项 */
    private boolean isNeedCheck;

    /** 列表的时候选择的位置 */
    private int positon;

    /** 列表值 */
    private List<String> datas;

    private FormType type;

    public void setNeedCheck(boolean needCheck) {
        isNeedCheck = needCheck;
    }

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setHint(String hint) {
        // The hint is computed only at this moment, so later changes to tag, type or isNeedCheck
        // do not update it.
        this.hint = getHint(hint, tag, type);
    }

    public String getHint() {
        return hint;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public FormType getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public int getPositon() {
        return positon;
    }

    /**
     * For example, tag "姓名", type FormTypeEditText, an empty hint and isNeedCheck true give
     * "请输入姓名(必填)". The Text and RadioGroup types keep the given hint unchanged. The type must be
     * non-null whenever the hint is empty or the row is required, because a switch on a null enum
     * throws NullPointerException.
     */
    private String getHint(String hint, String tag, FormType type) {
        if (null == hint || hint.isEmpty()) {
            switch (type) {
                case FormTypeEditText:
                    hint = "请输入" + tag;
                    break;
                case FormTypeSelectSingle:
                    hint = "未选择" + tag;
                    break;
                case FormTypeSelectTime:
                    hint = "未选择" + tag;
                    break;
            }
        }
        if (isNeedCheck) {
            switch (type) {
                case FormTypeEditText:
                    hint += "(必填)";
                    break;
                case FormTypeSelectSingle:
                    hint += "(必选)";
                    break;
                case FormTypeSelectTime:
                    hint += "(必选)";
                    break;
            }
        }

        return hint;
    }

    @Override
    public String toString() {
        // datas is left out of this text.
        return "FormBean{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", hint='" + hint + '\'' +
                ", value='" + value + '\'' +
                ", isEdit=" + isEdit +
                ", isNeedCheck=" + isNeedCheck +
                ", positon=" + positon +
                ", type=" + type +
                '}';
    }
}
