/*
 * Lets PictureSelector load images through Glide, using one shared instance from
 * createGlideEngine. Each load first asks ImageLoaderUtils.assertValidRequest about the context
 * and does nothing when it fails. Album covers and grid images are loaded at fixed square sizes
 * and centre-cropped.
 */
package com.dalsara.esender.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector's image loading, done by Glide. Requests for a finishing or destroyed activity
 * are skipped.
 */
public class GlideEngines implements ImageEngine {

    /**
     * Created on the first createGlideEngine call and reused after that.
     */
    private static GlideEngines instance;

    private GlideEngines() {
    }

    public static GlideEngines createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngines();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ImageLoaderUtils.assertValidRequest(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ImageLoaderUtils.assertValidRequest(context)) {
            // The override asks Glide to load at maxWidth by maxHeight instead of the view's own
            // size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (ImageLoaderUtils.assertValidRequest(context)) {
            // Covers load at 180 by 180 pixels and are cropped to fill, so every cover has the
            // same square shape.
            Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ImageLoaderUtils.assertValidRequest(context)) {
            // Grid cells use 200 by 200 pixels, cropped the same way.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        // Unlike the loads, pausing and resuming do not check the context first.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
