/*
 * Works out the on-screen size for a picture from a Bitmap's pixel size and returns null for a
 * missing or recycled bitmap. The longer side is capped at 400 px and the other side is scaled to
 * match. A side below 150 is then raised to 150, and its partner is scaled up and capped at 400
 * again.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalbenex.chudictionaryandroid.view.ImageSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 根据图片尺寸计算显示大小，边长最大400，较短边最小150
     */
    public static ImageSize getImageSize(Bitmap bitmap){
        ImageSize imageSize = new ImageSize();
        if (bitmap==null||bitmap.isRecycled()) {
            return null;
        }
        //显示边长上限，单位：像素
        int maxSize = 400;
        //将bitmap压缩至数组中，用于读取图片尺寸
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded only so its bounds can be decoded back. JPEG keeps the pixel
        // size, so outWidth and outHeight equal the bitmap's own width and height.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] image = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //只解码边界以获取宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        // If the bounds decode fails, both values are -1. That takes the height branch and ends as
        // 150x150.
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        // Compares the full sides. 800x500 and 399x100 take the width branch; 100x399 takes the
        // height branch.
        if (bitmapWidth>bitmapHeight){
            //表示以宽度为主
            if (bitmapWidth>=maxSize){
                imageSize.setWidth((int) maxSize);
                int suHeight = (int) ((bitmapHeight*maxSize)/bitmapWidth);
                imageSize.setHeight(suHeight);
            }else {
                imageSize.setWidth(bitmapWidth);
                imageSize.setHeight(bitmapHeight);
            }

            // This tests the height chosen just above. For 1000x333, the height 133 is below 150,
            // so the height becomes 150 and the width 1000*150/333 = 450, which is capped to 400,
            // giving 400x150. The aspect ratio is lost when the cap applies.
            if ((bitmapWidth>=maxSize ? (bitmapHeight*maxSize)/bitmapWidth : bitmapHeight) < 150){
                imageSize.setHeight(150);
                int imgWidth = (int) ((bitmapWidth*150)/bitmapHeight);
                if (imgWidth>maxSize){
                    imageSize.setWidth((int) maxSize);
                }else {
                    imageSize.setWidth(imgWidth);
                }
            }
        }else {
            //表示以高度为主
            if (bitmapHeight>=maxSize){
                imageSize.setHeight((int) maxSize);
                int suWidth = (int) ((bitmapWidth*maxSize)/bitmapHeight);
                imageSize.setWidth(suWidth);
            }else {
                imageSize.setHeight(bitmapHeight);
                imageSize.setWidth(bitmapWidth);
            }

            // This branch only raises the width; the height follows the aspect ratio.
            if (bitmapWidth < 150){
                imageSize.setWidth(150);
                // This uses the source sides: 100x300 gives 150 by 450, which is capped to
                // 150x400. Because the test reads the source width, 200x1000 keeps the 80x400 size
                // set above.
                int imgHeight = (int) ((bitmapHeight*150)/bitmapWidth);
                if (imgHeight>maxSize){
                    imageSize.setHeight((int) maxSize);
                }else {
                    imageSize.setHeight(imgHeight);
                }
            }
        }
        return imageSize;
    }

}
