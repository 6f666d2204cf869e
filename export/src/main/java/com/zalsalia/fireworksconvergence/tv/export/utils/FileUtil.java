/*
 * Reads, writes, creates, deletes and measures files and directories on external storage. The
 * writers first make sure the directory exists through isFolderExists. They then build the path by
 * joining the directory and file-name strings, so the directory string must end with a separator.
 * getSDCardPath returns a path in that form. A failed read returns null, while a failed write
 * throws, so callers handle the two cases differently.
 */
package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

/**
 * 描述：文件工具类
 */
public class FileUtil {

    /**
     * Returns true when the path already exists or mkdirs created it along with any missing
     * parents, and false when creation failed. Newly made directories are set readable and
     * writable.
     */
    public static boolean isFolderExists(String strFolder) {
        boolean flag = true;
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdirs()) {
                file.setReadable(true);
                file.setWritable(true);
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Overwrites DIR+FILE with the content encoded in the platform default charset. If the
     * directory could not be made, the failure shows up here as a FileNotFoundException from the
     * stream.
     */
    public static void creatDirsFiles(String content, String DIR, String FILE, final Activity activity) throws IOException {
        FileOutputStream fos = null;
        isFolderExists(DIR);
        File sourceFile = new File(DIR + FILE);
        try {
            // The permission request is asynchronous, so the write below still runs before the
            // user answers and may fail in that case, which the caller gets as an exception.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // 检查权限
                int REQUEST_EXTERNAL_STORAGE = 1;
                String[] PERMISSIONS_STORAGE = {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                //检测是否有写的权限
                int permission = ActivityCompat.checkSelfPermission(activity,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
            fos = new FileOutputStream(sourceFile, false); //parameter false means overwrite content totally.
            fos.write(content.getBytes()); //getBytes examples：str.getBytes( "ISO-8859-1" ), str.getBytes( "UTF-8" )), str.getBytes( "GBK" )
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The caller learns that nothing was written.
            throw e;
        } finally {
            // Closing in finally releases the stream whether or not the write succeeded. An error
            // from close itself reaches the caller as an IOException.
            if (null != fos) {
                fos.close();
            }
        }
    }

    /**
     * 描述：读取Sdcard中的文件.
     *
     * @param strFilePath String 文件的路径
     * @return String 如果文件读取错误,返回null
     */
    public static String readFileSdcardFile(String strFilePath) {
        String content = ""; // 文件内容字符串
        // 打开文件
        // The stream closes on every path, failures included.
        try (FileInputStream instream = new FileInputStream(strFilePath)) {
            int length = instream.available();
            byte[] buffer = new byte[length];
            instream.read(buffer);
            content = new String(buffer, "utf-8");
            // After UTF-8 decoding the text is also URL-decoded, so stored "a%20b+c" comes back as
            // "a b c". A malformed percent sequence throws, and the method then returns null.
            content = URLDecoder.decode(content, "utf-8");
        } catch (Exception e) {
            content = null;
        }
        return content;
    }

    /**
     * 判断储存卡是否可用
     */
    public static boolean isExitsSdcard() {
        // Returns true only for read-write mounted storage; read-only mounted storage counts as
        // unavailable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取储存卡路径
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * Returns true when the file already existed, which leaves it untouched, or when it was just
     * created. Returns false when creation failed or threw.
     */
    public static boolean createDir(String DIR, String FILE) {
        boolean fileExist = true;
        isFolderExists(DIR);
        final File sourceFile = new File(DIR + FILE);
        if (!sourceFile.exists()) {
            try {
                fileExist = sourceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                fileExist = false;
            }
        }
        return fileExist;
    }

    /**
     * Deletes depth-first, removing the children before their directory, because a directory can
     * only be deleted once it is empty. Delete results are ignored, and a path that is neither a
     * file nor a directory is left alone.
     */
    public static void DeleteFile(File file) {

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }

            for (File f : childFile) {
                DeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 递归求取文件或目录的总大小
     *
     * @param f
     * @return
     */
    public static long getFileLength(File f) {
        // A null argument gives 0. A directory totals every nested file, so a folder with a 3 KB
        // file and a subfolder holding 2 KB gives 5 KB.
        long size = 0;
        if (f != null) {
            if (f.isDirectory()) {
                // listFiles returns null for an unreadable directory, which then counts as empty.
                File[] tmpFile = f.listFiles();
                if (tmpFile != null) {
                    for (File temp : tmpFile) {
                        size += getFileLength(temp);
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }
}
