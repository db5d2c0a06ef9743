package com.caltavel.core.widget;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options class GlideRequests keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}
