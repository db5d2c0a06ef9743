/*
 * Static helpers for local files. They pick or create a working directory, on external storage
 * when it is mounted or in the app cache otherwise. They can save a Bitmap as a JPEG under a fixed
 * external path and turn a byte count into a short size label.
 */
package com.caltavel.core.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class SDUtil {
    /**
     * createDir uses this folder name both under the external storage root and under the cache
     * directory.
     */
    public static String _dirName = "temp";
    /**
     * saveBitmap writes here directly, whether or not external storage is mounted.
     */
    public static String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/superbaby/imagestemp/";
    private static final int compressVal = 50;

    /**
     * Returns null when creating the folder throws. mkdirs is only attempted when the folder does
     * not exist yet.
     */
    public static File createDir() {
        File dir = null;
        try {
            if (isExistSD()) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/" + _dirName;
                dir = new File(path);
            } else {
                // Cache-directory fallback used when isExistSD reports no mounted storage.
                dir = new File(UiUtil.getContext().getCacheDir(), _dirName);
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return dir;
    }

    public static String bitmapPath() {
        return createDir().toString();
    }

    /**
     * When createDir returns null, the File constructor treats filename as a path on its own,
     * relative to the working directory.
     */
    public static File createFileOnSD(String filename) {

        File file = null;
        try {
            file = new File(createDir(), filename);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * True only for MEDIA_MOUNTED, and false if reading the state throws.
     */
    public static boolean isExistSD() {
        boolean exist = false;
        try {
            String state = Environment.getExternalStorageState();
            exist = Environment.MEDIA_MOUNTED.equals(state);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * The bitmap is first compressed into memory at JPEG quality 50 and then written in one go,
     * replacing any earlier file named filename plus ".JPEG".
     */
    public static void saveBitmap(Bitmap bitmap, String filename) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        File dir = new File(tempPath);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, filename + ".JPEG");
            file.delete();//如果存在则删除
            if (!file.exists()) {
                file.createNewFile();
            }

            // Closed even when a write fails.
            try (BufferedOutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(file))) {

                // With a null bitmap nothing is compressed, so an empty file is still written.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressVal, baos);

                }
                outStream.write(baos.toByteArray());
                outStream.flush();
            }
        } catch (IOException e) {
            Log.d("BITMAP", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 转换文件大小
     */
    private static String formetFileSize(long fileSize) {
        // Divides by 1024 per unit step. For example, 1536 becomes 1.5 with "K", and 0 formats as
        // ".0B" because the pattern has no forced leading digit. The megabyte label has two spaces
        // before M.
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "  M";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
