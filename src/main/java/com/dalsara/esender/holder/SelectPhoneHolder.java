/*
 * Shows one phone-number string per row of a selection list, with a checkbox, and keeps the
 * single-choice state in the SelectePhoneAdapter that owns the holder. Each bind shows the number
 * and attaches a checked-change listener that writes the chosen number, the position map and
 * checkedPosition into the adapter. It then restores the checkbox from that map. The adapter's
 * onBind flag wraps the restore so the listener does not call notifyDataSetChanged while binding.
 * Every access casts the adapter, so it must be a SelectePhoneAdapter.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.SelectePhoneAdapter;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;

/**
 * 发送消息---添加收件人选择电话号码的列表
 */
public class SelectPhoneHolder extends BaseHolderRV<String> {
    // 条目布局视图：
    private CheckBox mCbPhone;
    private TextView mTvPhone;

    public SelectPhoneHolder(Context context, ViewGroup parent, BaseAdapterRV<String> adapter) {
        super(context, parent, adapter, R.layout.item_select_phone);
    }

    @Override
    public void onFindViews(View itemView) {
        // 控件初始化
        mCbPhone = itemView.findViewById(R.id.cb_phone);
        mTvPhone = itemView.findViewById(R.id.tv_phone);
    }

    @Override
    protected void onRefreshView(String bean, int position) {
        // 该方法一般用于刷新视图数据
        // bean：当前条目的数据对象
        // position：当前条目在列表显示控件中的索引位置
        mTvPhone.setText(bean);

        // 设置CheckBox的选择项
        mCbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 选中的是哪个号码
                if (isChecked) {
                    ((SelectePhoneAdapter) adapter).mSelectedPhone = bean;
                } else {
                    ((SelectePhoneAdapter) adapter).mSelectedPhone = "";
                }

                // Checking clears the map before adding, so this listener leaves at most one
                // stored position. For example, checking row 3 while row 1 is stored leaves only
                // {3=true} and sets checkedPosition to 3.
                if (isChecked) {
                    // 单选：每次给map添加一个item，需要先把之前的map里的item清空，保证map中始终只有一个item，来实现单选功能
                    ((SelectePhoneAdapter) adapter).map.clear();
                    ((SelectePhoneAdapter) adapter).map.put(position, true);
                    ((SelectePhoneAdapter) adapter).checkedPosition = position;
                } else {
                    ((SelectePhoneAdapter) adapter).map.remove(position);
                    // Unchecking removes only this row's key, and checkedPosition falls to -1 only
                    // once the map is empty.
                    if (((SelectePhoneAdapter) adapter).map.size() == 0)
                        ((SelectePhoneAdapter) adapter).checkedPosition = -1;
                }

                if (!((SelectePhoneAdapter) adapter).onBind) {
                    ((SelectePhoneAdapter) adapter).notifyDataSetChanged();
                }
            }
        });

        // 绑定期间恢复勾选状态时置onBind，避免在监听中刷新列表
        ((SelectePhoneAdapter) adapter).onBind = true;
        // The new listener is already attached, so setChecked runs it whenever the box changes
        // state, using this row's bean and position. The onBind flag only suppresses the list
        // refresh. It does not stop the adapter fields from being written.
        if (((SelectePhoneAdapter) adapter).map != null && ((SelectePhoneAdapter) adapter).map.containsKey(position)) {
            mCbPhone.setChecked(true);
        } else {
            mCbPhone.setChecked(false);
        }
        ((SelectePhoneAdapter) adapter).onBind = false;
    }

    @Override
    protected void onItemClick(View itemView, int position, String bean) {
        super.onItemClick(itemView, position, bean);
        // itemView：当前点击的条目视图
        // position：当前点击条目的索引位置
        // bean：当前点击条目的数据对象
    }

    @Override
    protected void onItemLongClick(View itemView, int position, String bean) {
        super.onItemLongClick(itemView, position, bean);
        // itemView：当前点击的条目视图
        // position：当前点击条目的索引位置
        // bean：当前点击条目的数据对象
    }

}
