/*
 * Saves bitmaps as JPEG files under a fixed folder on external storage, creating that folder first
 * when it is missing. SDPATH ends with a slash, so directory and file names are appended directly.
 */
package com.yn.yjt.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件保存
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /** 图片保存目录 */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/yjt/photo/";

    /** 在图片目录下创建目录 */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        // mkdirs also creates missing parents; a false return while the directory is still absent
        // is treated as failure.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("创建目录失败:" + dir);
        }
        return dir;
    }

    /** 以JPEG保存到 SDPATH + picName + ".JPEG" */
    public static void saveBitmap(Bitmap bm, String picName) {
        try {
            // The empty name makes sure SDPATH itself exists before the file is opened.
            createSDDir("");
            File f = new File(SDPATH, picName + ".JPEG");
            FileOutputStream out = new FileOutputStream(f);
            // Quality 90 on the 0 to 100 scale; an existing file with the same name is
            // overwritten.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "保存图片失败", e);
        }
    }
}
