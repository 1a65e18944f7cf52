/*
 * Turns a string into a QR code bitmap. ZXing encodes the string into a BitMatrix at the requested
 * size, and each module becomes a black or white pixel. An optional logo is then painted over the
 * centre of the same bitmap.
 */
package com.valneria.QRcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds QR code bitmaps with ZXing.
 */
public class QRCodeUtil {

    /**
     * Encodes content as a black-on-white QR code of widthPix by heightPix pixels. When logoBm is
     * given, it is drawn in the centre at a fifth of the code's width; the high error correction
     * level keeps the code readable under it. Returns null when content is null or empty.
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm) {
        if (content == null || "".equals(content)) {
            return null;
        }
        // UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps a thin quiet zone instead of
        // ZXing's wider default.
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The matrix is at least widthPix by heightPix, so every get(x, y) below stays in
            // range.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            // An encoding failure, such as content too long for a QR code, returns null, just as
            // empty content does.
            e.printStackTrace();
            return null;
        }
        // Row-major pixel array: pixel (x, y) sits at index y * widthPix + x. For example, with
        // width 200 the pixel (5, 2) is at index 405.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        // The stride widthPix matches the row length used to fill the array.
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            // The logo is drawn onto this same bitmap, so the returned image already contains it.
            addLogo(bitmap, logoBm);
        }
        return bitmap;
    }

    /**
     * Draws the logo, scaled to a fifth of the code's width with its aspect ratio kept, in the
     * centre of the code.
     */
    private static void addLogo(Bitmap code, Bitmap logo) {
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-sized logo would divide by zero in the height calculation, so the code is left
        // unchanged.
        if (logoWidth == 0 || logoHeight == 0) {
            return;
        }
        int width = code.getWidth() / 5;
        // The height follows the logo's aspect ratio. A 500-pixel code gives width 100, and a 40
        // by 20 logo then gives height 100 * 20 / 40 = 50.
        int height = width * logoHeight / logoWidth;
        // Integer halving centres the rect. With 500 and 100 the left edge is 200; an odd
        // difference puts it at most half a pixel off.
        int left = (code.getWidth() - width) / 2;
        int top = (code.getHeight() - height) / 2;
        Canvas canvas = new Canvas(code);
        // A null source rect draws the whole logo, scaled into the destination rect.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + width, top + height), null);
    }
}
