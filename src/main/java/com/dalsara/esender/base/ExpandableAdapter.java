/*
 * RecyclerView adapter that flattens a two-level structure read through the Expandable methods.
 * getItemCount sums each parent plus its children, and locate turns a flat position back into a
 * parent and child index for view types and binding. Counts are read fresh on every call, and
 * parent and child types share one view-type space, which getHolder serves for both.
 */
package com.dalsara.esender.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows an {@link Expandable} as one flat list: each parent row followed by its children.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<ExpandableHolder> implements Expandable {

    @Override
    public int getItemCount() {
        // Parents with 2 and 0 children give 3 + 1 = 4 rows.
        int count = 0;
        for (int p = 0; p < getParentCount(); p++) {
            count += 1 + getChildCount(p);
        }
        return count;
    }

    /** {parentPosition, childPosition} of a flat position; childPosition -1 for the parent row. */
    private int[] locate(int position) {
        for (int p = 0; p < getParentCount(); p++) {
            // Within parent p, offset 0 is the parent row and 1 to childCount are its children.
            // With child counts 2 and 0, position 3 fails at p 0 (3 > 2), drops to 0, and gives
            // {1, -1} at p 1.
            if (position <= getChildCount(p)) {
                return new int[]{p, position - 1};
            }
            position -= 1 + getChildCount(p);
        }
        // Reached for a position at or past the total count.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getParentType(at[0]) : getChildType(at[0], at[1]);
    }

    @Override
    public ExpandableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ExpandableHolder holder, int position) {
        int[] at = locate(position);
        holder.bind(at[0], at[1]);
    }
}
