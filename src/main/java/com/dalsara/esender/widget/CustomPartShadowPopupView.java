/*
 * A drop-down popup with a partial shadow that shows a list of phone numbers. onCreate binds the
 * title and the RecyclerView, gives the list a vertical LinearLayoutManager, adds three generated
 * entries to mBeans, wraps them in a PopPhoneAdapter, reports the count by toast and log, and then
 * attaches the adapter. A host can register an OnChangeFragmentListener through the setter. The
 * nested HomeUserPhoneAdapter is a ListView-style BaseAdapter that uses a view holder to bind each
 * row's number.
 */
package com.dalsara.esender.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dalsara.esender.R;
import com.dalsara.esender.adapter.PopPhoneAdapter;
import com.dalsara.esender.db.bean.UserBindPhoneBean;
import com.caltavel.core.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomPartShadowPopupView extends PartShadowPopupView {

    public CheckBox mCb1;
    public CheckBox mCb2;
    public TextView mTvZywz;
    public TextView mTvSlfwz;
    public OnChangeFragmentListener mOnChangeFragmentListener;
    private TextView mTvTitle;
    private RecyclerView mRvPop;
    public PopPhoneAdapter mHomeUserPhoneAdapter;
    /**
     * Starts empty and is filled in onCreate before being handed to the adapter, so the adapter is
     * built with all three entries.
     */
    List<UserBindPhoneBean> mBeans = new ArrayList<>();

    public CustomPartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }

    public interface OnChangeFragmentListener {

        /**
         * Passes two flags, isCall and isWebSit, to the host in one callback.
         */
        void onClickChange(boolean isCall, boolean isWebSit);
    }

    public void setOnChangeFragmentListener(OnChangeFragmentListener onChangeFragmentListener) {
        mOnChangeFragmentListener = onChangeFragmentListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvTitle = findViewById(R.id.tv_title);
        mRvPop = findViewById(R.id.rv_pop);
        // LinearLayoutManager defaults to a vertical list, giving one row per number.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvPop.setLayoutManager(linearLayoutManager);

        // 填充测试号码
        for (int i = 0; i < 3; i++) {
            UserBindPhoneBean bean = new UserBindPhoneBean();
            // String concatenation appends the index, so i = 2 gives "130000000002".
            bean.phone = "13000000000" + i;
            mBeans.add(bean);
        }
        mHomeUserPhoneAdapter = new PopPhoneAdapter(getContext(), mBeans);
        UiUtil.toast("CustomPartShadowPopupView:" + mBeans.size());
        Log.d("zs110", "CustomPartShadowPopupView:" + mBeans.size());
        // The adapter is attached only after the list is filled and the layout manager is set.
        mRvPop.setAdapter(mHomeUserPhoneAdapter);
        onEvent();
    }

    private void onEvent() {


    }


    /**
     * A non-static inner class, so an instance needs an enclosing popup; rows come from the list
     * passed in, read by index.
     */
    public class HomeUserPhoneAdapter extends BaseAdapter {

        private List<UserBindPhoneBean> list;
        private Context context;
        private HomeUserPhoneHolder holder;

        public HomeUserPhoneAdapter(Context context, List<UserBindPhoneBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list passed to the constructor must be non-null, since its size is the row
            // count.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so ids are stable only while the list order stays the same.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is offered; its holder is kept as
            // the view's tag so recycled rows skip the findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_part_home_pop, viewGroup, false);
                // holder is an adapter field overwritten on every getView call, so it only refers
                // to the row currently being bound.
                holder = new HomeUserPhoneHolder();

                holder.mTvPhone = view.findViewById(R.id.tv_home_pop_phone);
                holder.mCheckBox = view.findViewById(R.id.cb);
                view.setTag(holder);
            } else {
                holder = (HomeUserPhoneHolder) view.getTag();
            }

            UserBindPhoneBean bean = list.get(i);
            // Only the phone text is set on each row, recycled or new.
            holder.mTvPhone.setText(bean.phone);
            return view;
        }

        class HomeUserPhoneHolder {
            private TextView mTvPhone;
            private CheckBox mCheckBox;
        }
    }
}
