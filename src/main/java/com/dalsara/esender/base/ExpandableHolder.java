package com.dalsara.esender.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an {@link ExpandableAdapter}: a parent row (childPosition -1) or one of its children.
 */
public abstract class ExpandableHolder extends RecyclerView.ViewHolder {

    public ExpandableHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int parentPosition, int childPosition);
}
