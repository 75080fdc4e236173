/*
 * Computes sampled decode options and display sizes for local images, then shows them in an
 * ImageView inside a LinearLayout through Universal Image Loader. The readers decode only the
 * bounds and choose an inSampleSize from the screen width. Their options give outWidth, outHeight
 * and inSampleSize, which computeThumbSizes turns into a display width and height. The display
 * methods either decode on the calling thread or start an asynchronous load, and they resize the
 * view first so the image fits 80% of the screen width.
 */
package com.belvera.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

public class ImageLoaderUtils {

    /**
     * Only the file name part of path is used, resolved inside ImageUtils.wikiDir, and the result
     * is null when that file does not exist.
     */
    public static BitmapFactory.Options getImageOptions(Context context, String path) {
        BitmapFactory.Options options = readSampledOptions(context,
                ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path));
        return options;
    }

    /**
     * Same lookup as getImageOptions, but the sample-size target is the screen width instead of
     * 540.
     */
    public static BitmapFactory.Options getScreenImageOptions(Context context, String path) {
        BitmapFactory.Options options = readScreenSampledOptions(context,
                ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path));
        return options;
    }


    /**
     * options must be non-null and hold the unsampled bounds from a reader. For example, with
     * screenWidth 1080 and a 2000x1000 image, ratio is 2, so the synchronous load targets 972x486,
     * while the asynchronous path sizes the view to 864x432.
     */
    public static void showScaledImage(int screenWidth, String path, BitmapFactory.Options options, ImageView imageView,
                                       boolean isSyna) {
        float ratio = (float)options.outWidth/options.outHeight;
        // The view is reset to wrap_content first, the synchronous branch keeps that, and the
        // asynchronous branch replaces it with explicit dimensions.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The same drawable serves as loading and failure placeholder, EXACTLY scaling decodes to
        // the target size, and memory caching is off for these images.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837918)
                .showImageOnFail(2130837918)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false).build();
        // loadImageSync decodes on the calling thread and blocks it until the bitmap is ready.
        if (isSyna) {
            imageView.setImageBitmap(
                    ImageLoader.getInstance().loadImageSync("file://"
                            + ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path),
                            new ImageSize((int) (screenWidth * 0.9f), (int) (screenWidth * 0.9f / ratio)), imageOptions));
        } else {
            // An image narrower than 80% of the screen is shown at its own pixel size, and a wider
            // one is fitted to 80% of the screen width with its aspect ratio kept.
            if (options.outWidth < screenWidth * 0.8f) {
                imageView.setLayoutParams(new LinearLayout.LayoutParams(options.outWidth, options.outHeight));
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 0.8f),
                        (int) (screenWidth * 0.8f/ratio)));
            }
            ImageLoader.getInstance().displayImage("file://"
                            + ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path), imageView,
                    imageOptions);
        }
    }

    /**
     * The caller supplies the target size, for example from computeThumbSizes. With screenWidth
     * 720 and a 640x480 target, 576 is not greater than 640, so the view becomes 576 by
     * 480*576/640 = 432.
     */
    public static void displayImageStretched(int screenWidth, int newWidth, int newHeight, String path,
                                             ImageView imageView, boolean isSyna) {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // EXACTLY_STRETCHED lets the decoder scale the image up as well as down to the requested
        // size.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837918)
                .showImageOnFail(2130837918)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).build();

        if (isSyna) {
            imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://"
                            + ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path),
                    new ImageSize(newWidth, newHeight), imageOptions));
        } else {
            if (screenWidth * 0.8f > newWidth) {
                imageView.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 0.8f),
                        (int) (newHeight * (screenWidth * 0.8f) / newWidth)));
            }
            ImageLoader.getInstance().displayImage("file://"
                            + ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(path), imageView,
                    imageOptions);
        }
    }

    /**
     * 直接读取原图
     */
    public static void displayLocalImageStretched(int screenWidth, int newWidth, int newHeight, String path,
                                                  ImageView imageView, boolean isSyna) {
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837918)
                .showImageOnFail(2130837918)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).build();

        if (isSyna) {
            imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + path,
                    new ImageSize(newWidth, newHeight), imageOptions));
        } else {
            if (screenWidth * 0.8f > newWidth) {
                imageView.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 0.8f),
                        (int) (newHeight * (screenWidth * 0.8f) / newWidth)));
            }
            ImageLoader.getInstance().displayImage("file://" + path, imageView,
                    imageOptions);
        }
    }

    /**
     * 读取本地图片，动态采样
     */
    public static BitmapFactory.Options readSampledOptions(Context context, String path) {
        BitmapFactory.Options options = null;
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        //根据屏幕宽度选择采样方式，目标尺寸为540
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (screenWidth > 480) {
            options.inSampleSize = ImageUtils.computePow2SampleSize(options, 540);
        } else {
            options.inSampleSize = ImageUtils.computeInSampleSize(options, 540);
        }

        return options;
    }

    /**
     * 读取本地图片，根据屏幕采样，动态采样
     */
    public static BitmapFactory.Options readScreenSampledOptions(Context context, String path) {
        BitmapFactory.Options options = null;
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        //根据屏幕宽度选择采样方式，目标尺寸为屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (screenWidth > 480) {
            options.inSampleSize = ImageUtils.computePow2SampleSize(options, screenWidth);
        } else {
            options.inSampleSize = ImageUtils.computeInSampleSize(options, screenWidth);
        }

        return options;
    }

    /**
     * 计算图片缩放后的大小
     * 键1为宽度
     * 键2为高度
     */
    public static SparseIntArray computeThumbSizes(Context context, BitmapFactory.Options options) {
        SparseIntArray sizes = new SparseIntArray();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int w = (int) ((float) options.outWidth / options.inSampleSize);
        int h = (int) ((float) options.outHeight / options.inSampleSize);
        float scale;
        if (screenWidth == 480) {
            scale = screenWidth / 320f;
        } else {
            scale = screenWidth / 400f;
        }
        // 如果超过屏幕，则按屏幕大小限制
        if (w * scale > screenWidth) {
            scale = (float) screenWidth / w;
        }

        sizes.append(1, (int) (w * scale));
        sizes.append(2, (int) (h * scale));

        return sizes;
    }

    /**
     * 计算图片缩放后的大小
     * 键1为宽度
     * 键2为高度
     */
    public static SparseIntArray computeThumbSizesSimple(Context context, BitmapFactory.Options options) {
        SparseIntArray sizes = new SparseIntArray();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int w = (int) ((float) options.outWidth / options.inSampleSize);
        int h = (int) ((float) options.outHeight / options.inSampleSize);
        float scale = screenWidth / 400f;
        // 如果超过屏幕，则按屏幕大小限制
        if (w * scale > screenWidth) {
            scale = (float) screenWidth / w;
        }

        sizes.append(1, (int) (w * scale));
        sizes.append(2, (int) (h * scale));

        return sizes;
    }
}
