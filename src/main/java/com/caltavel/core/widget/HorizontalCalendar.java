/*
 * Shows a horizontal strip of date cells as a RecyclerView. On each size change it rebuilds the
 * list, starting with the entry for offset 0, and fixes each cell's width. The layout is reversed,
 * so entry 0 sits at the start edge on the right. Exactly one DateData is marked selected, and its
 * index is kept in currentClickPosi. A tap or scrollToPosi moves that mark, rebinds the cells and
 * reports the new day to the listener, and a tap also scrolls the tapped cell to the middle.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltavel.core.R;
import com.caltavel.core.utils.DateData;
import com.caltavel.core.utils.DateUtil;
import com.caltavel.core.utils.UiUtil;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class HorizontalCalendar extends RecyclerView {
    private Context mContext;
    /**
     * Index equals adapter position; index 0 is the offset-0 entry.
     */
    private List<DateData> mDatas = new LinkedList<>();
    private HAdapter mHAdapter;

    /**
     * Number of cells that fit across the width: in a 1080-px view, childWidth is 1080 / 5 = 216.
     */
    private int count = 5;
    /**
     * centerX is the x a cell's left edge needs for the cell to sit in the middle: for 1080 px
     * that is 540 - 108 = 432.
     */
    private int childWidth, centerX;
    private int height, width;
    private int days;

    private int currentClickPosi;

    public HorizontalCalendar(Context context) {
        this(context, null);
    }

    public HorizontalCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalCalendar);
        // With the default of 1, only the offset-0 entry is built.
        days = ta.getInteger(R.styleable.HorizontalCalendar_days, 1);
        // 注意，享元优化，必须要recycle
        ta.recycle();
    }

    /**
     * The value is read only by initDatas, which runs from onSizeChanged, so a new count shows up
     * after the next size change.
     */
    public void setDays(int days) {
        this.days = days;
    }

    private void initDatas() {
        mDatas.clear();
        // One Calendar instance is shared by every addDate call below, starting with offset 0 and
        // then one -1 call for each further cell.
        Calendar calendar = DateUtil.getCalendar();
        DateData date = DateUtil.addDate(mContext, calendar, 0);
        date.setSelect(true);
        mDatas.add(date);
        // Reset together with the data, so the index points at the entry flagged just above.
        currentClickPosi = 0;
        for (int i = 0; i < days - 1; i++) {
            DateData dateData = DateUtil.addDate(mContext, calendar, -1);
            mDatas.add(dateData);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Both values stay zero until the first onSizeChanged. After that, the view is pinned to
        // the last size with EXACTLY, whatever the parent asks.
        if (width != 0 && height != 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }


    private void initLayout() {
        mHAdapter = new HAdapter();
        // The third argument, true, reverses the layout, so position 0 is drawn at the right end
        // in a left-to-right layout.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        setLayoutManager(manager);
        setAdapter(mHAdapter);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to RecyclerView's own scrolling.
                return false;
            }
        });
    }

    public void scrollToPosi(int pos) {
        // pos must be within 0 to size-1, since mDatas.get is used on it.
        checkPosition(pos);
        scrollToPosition(pos);
    }

    private void checkPosition(int posi) {
        // Choosing the current cell again neither rebinds nor calls the listener.
        if (posi == currentClickPosi) {
            // 保持不变
            return;
        }
        DateData currentData = mDatas.get(currentClickPosi);
        currentData.setSelect(false);
        DateData targetData = mDatas.get(posi);
        targetData.setSelect(true);
        currentClickPosi = posi;
        // A full rebind recolours both the cell that lost the mark and the one that gained it.
        mHAdapter.notifyDataSetChanged();
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(targetData.getDayOfYear());
        }
    }

    private class HAdapter extends RecyclerView.Adapter<Holder> implements View.OnClickListener {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(UiUtil.inflateView(mContext, R.layout.item_horizontal_calendar, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int posi) {
            TextView tv = (TextView) holder.itemView;
            // Params are set on every bind, so recycled cells pick up the current childWidth.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(p);
            DateData dateData = mDatas.get(posi);
            String text = dateData.getDay() + "\n" + dateData.getMonth() + "-" + dateData.getDayOfMonth();
            tv.setText(text);
            int colorRes = dateData.isSelect() ? R.color.colorAccent : R.color.colorBlack;
            tv.setTextColor(UiUtil.getColor(colorRes));
            // The tag carries the adapter position that onClick reads back.
            holder.itemView.setTag(posi);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public void onViewRecycled(Holder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onClick(View v) {
            int posi = (int) v.getTag();
            checkPosition(posi);
            scroll(v);
        }

    }

    private void scroll(View view) {
        // 这里就表示, RV整体坐标！！
        float x = view.getX();
        // getX is relative to this RecyclerView. For example, a cell at x = 864 in a 1080-px view
        // gives dx = 864 - 432 = 432, which moves the content until that cell's left edge is at
        // centerX.
        int dx = (int) x;
        dx -= centerX;
        smoothScrollBy(dx, 0);
    }


    private class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(String date);
    }

    private OnItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mOnItemSelectListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Integer division; any remainder pixels on the right stay empty.
        childWidth = w / count;
        centerX = w / 2 - childWidth / 2;

        // Rebuilding the data and a new adapter on each size change resets the selection to index
        // 0.
        initDatas();

        initLayout();
    }

}
