package com.dalsara.esender.widget;

/**
 * Listener type that PackageHolder keeps for a tapped row (nothing calls it yet).
 */
public interface OnItemClickListener {
}
