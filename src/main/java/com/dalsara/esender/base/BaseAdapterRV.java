/*
 * Generic RecyclerView adapter that holds a list of T. It defers holder creation to subclasses and
 * binds each row by calling the holder's refreshView with the item at that position.
 */
package com.dalsara.esender.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapterRV<T> extends RecyclerView.Adapter {

    public List<T> listData;
    private Context context;

    public BaseAdapterRV(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(context, parent, viewType);
    }

    public abstract BaseHolderRV<T> createViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolderRV) holder).refreshView(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItem is never called on it.
        return listData == null ? 0 : listData.size();
    }

    public T getItem(int position) {
        return listData.get(position);
    }

    public void setDatas(List<T> data) {
        // Keeps the given list reference rather than a copy, then redraws every row.
        this.listData = data;
        notifyDataSetChanged();
    }

    public void remove(T bean) {
        // List.remove removes only the first element equal to bean, and the whole list is then
        // redrawn.
        listData.remove(bean);
        notifyDataSetChanged();
    }
}
