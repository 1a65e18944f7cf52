/*
 * Keeps bitmaps on disk under the app cache directory, one PNG per URL, named by the URL's MD5 hex
 * digest. saveBitmap writes a file and getImage decodes it back. Both map the URL through getFile,
 * so the same URL always lands on the same file. The directory is created on the first save, so a
 * read before any save finds no file and returns null.
 */
package com.valneria.utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of downloaded bitmaps, one PNG file per image URL in the app's cache directory.
 */
public class ImageFileCache {

    private static final String CACHE_DIR = "ImageFileCache";

    private File dir;

    public ImageFileCache(Context context) {
        dir = new File(context.getCacheDir(), CACHE_DIR);
    }

    /**
     * Returns the cached bitmap of the URL, or null when it is not cached.
     */
    public Bitmap getImage(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        // decodeFile also returns null when the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Stores the bitmap under the URL. A null bitmap (failed download) is not stored.
     */
    public void saveBitmap(Bitmap bitmap, String url) {
        if (bitmap == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(url));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getFile(String url) {
        return new File(dir, md5(url) + ".png");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps the byte unsigned, so byte -1 prints as ff and byte 10
                // as 0a; the 16-byte digest gives 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
