// Stand-in for PictureSelector's uCrop (com.yalantis.ucrop.UCrop, not served): the crop step keeps
// the whole picture. start() copies the source to the destination and answers the fragment as a
// finished activity would, with the result extras PictureSelector reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike uCrop, whose start opens a crop screen for the user, this stub shows nothing: start
 * copies the source bytes unchanged to the destination and posts the result to the fragment on the
 * main thread.
 */
public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri mSource;
    private final Uri mDestination;
    private final ArrayList<String> mDataSource;
    /**
     * The options and the image engine are only stored here and nothing reads them, whereas uCrop
     * hands the options to its crop screen and loads pictures through the engine.
     */
    private Options mOptions = new Options();
    private UCropImageEngine mImageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        mSource = source;
        mDestination = destination;
        mDataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        mImageEngine = engine;
    }

    /** The fragment gets onActivityResult(requestCode, ...) on the main thread. */
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int resultCode;
        try {
            copy(context.getContentResolver());
            result.putExtra(EXTRA_OUTPUT_URI, mDestination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, result));
    }

    private void copy(ContentResolver resolver) throws IOException {
        try (InputStream in = isFile(mSource) ? new FileInputStream(mSource.getPath()) : resolver.openInputStream(mSource);
             OutputStream out = isFile(mDestination) ? new FileOutputStream(mDestination.getPath())
                     : resolver.openOutputStream(mDestination)) {
            if (in == null || out == null) {
                throw new FileNotFoundException(mSource + " -> " + mDestination);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static boolean isFile(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    public static class Options {
        private boolean mDragSmoothToCenter = true;
        private boolean mForbidSkipMultipleCrop;
        private float mMaxScaleMultiplier = 10;

        public void isCropDragSmoothToCenter(boolean smooth) {
            mDragSmoothToCenter = smooth;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            mForbidSkipMultipleCrop = forbid;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            mMaxScaleMultiplier = multiplier;
        }
    }
}
