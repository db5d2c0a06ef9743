/*
 * Checks where SDUtil puts files. Without mounted external storage they go to the temp folder in
 * the app cache. With it mounted they go to the temp folder on external storage, and that folder
 * is created. saveBitmap writes a non-empty .JPEG file into tempPath.
 */
package com.caltavel.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.caltavel.core.TestCoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class SDUtilTest {

    @Test
    public void filesGoToTheTempFolderAndBitmapsAreSavedAsJpeg() {
        assertEquals(new File(UiUtil.getContext().getCacheDir(), "temp/note.txt"), SDUtil.createFileOnSD("note.txt"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = SDUtil.createFileOnSD("note.txt");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "temp/note.txt"), file);
        assertTrue(file.getParentFile().isDirectory());

        SDUtil.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "avatar");
        // The saved file is the given name plus .JPEG.
        assertTrue(new File(SDUtil.tempPath, "avatar.JPEG").length() > 0);
    }
}
