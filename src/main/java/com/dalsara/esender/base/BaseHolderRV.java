/*
 * Base holder that inflates its row layout, lets the subclass cache views and attaches click and
 * long-click listeners to the row root. refreshView records the bound item and position before
 * delegating to onRefreshView. The listeners then report whatever was bound most recently, and
 * subclasses override onItemClick and onItemLongClick to react. It also offers helpers that start
 * the web view, browser or CommonPage activities from the holder's context.
 */
package com.dalsara.esender.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.web.X5WebActivity;

public abstract class BaseHolderRV<T> extends RecyclerView.ViewHolder {

    public Context context;
    public BaseAdapterRV<T> adapter;
    public ViewGroup parent;
    public int position;
    public T bean;
    /**
     * Reads position and bean at click time, so a click reports the values from the latest
     * refreshView call.
     */
    private View.OnClickListener mOnRootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(itemView, position, bean);
        }
    };
    private View.OnLongClickListener mOnRootLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            onItemLongClick(itemView, position, bean);
            // Returning true consumes the long press, so the row does not also receive a normal
            // click.
            return true;
        }
    };

    public BaseHolderRV(Context context, ViewGroup parent, BaseAdapterRV<T> adapter, int rootLayout) {
        // inflate must be static because it runs as an argument to super(), before the instance
        // exists.
        super(inflate(context, rootLayout, parent));
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        // onFindViews runs before the subclass constructor body and its field initializers; a
        // subclass field declared with an initializer would overwrite the view set here.
        onFindViews(itemView);
        itemView.setOnClickListener(mOnRootClickListener);
        itemView.setOnLongClickListener(mOnRootLongClickListener);
    }

    private static View inflate(Context context, int rootLayout, ViewGroup parent) {
        // Passing false for attachToRoot gives the view the parent's layout params but leaves
        // adding it to the RecyclerView.
        return LayoutInflater.from(context).inflate(rootLayout, parent, false);
    }

    public void refreshView(T bean, int position) {
        this.bean = bean;
        this.position = position;
        onRefreshView(bean, position);
    }

    /**
     * 刷新数据，操作
     *
     * @param bean
     * @param position
     */
    protected abstract void onRefreshView(T bean, int position);

    /**
     * 获取控件
     *
     * @param view
     */
    public abstract void onFindViews(View view);

    protected void onItemClick(View v, int position, T bean) {

    }

    protected void onItemLongClick(View v, int position, T bean) {

    }

    protected void toWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("setArgumentsUrlflag", url);
            context.startActivity(intent);
        }
    }

    public void goBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    protected void toIntent(int fragmentType) {
        Intent intent = new Intent(context, CommonPage.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CommonPage.Companion.getFRAGMENT_TYPE(), fragmentType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
