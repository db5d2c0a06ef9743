/*
 * Describes a two-level list of parents, each with children. Implementations give the counts, a
 * view type for each parent and child, and an ExpandableHolder built for a given view type.
 */
package com.dalsara.esender.base;

import android.view.ViewGroup;

public interface Expandable {

    int getParentCount();

    int getChildCount(int parentPosition);

    int getParentType(int parentPosition);

    int getChildType(int parentPosition, int childPosition);

    ExpandableHolder getHolder(ViewGroup parent, int viewType);

}
