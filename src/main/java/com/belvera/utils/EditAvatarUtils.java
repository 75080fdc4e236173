/*
 * Lets an activity get an image either by launching the camera into a file made beforehand or by
 * opening the system gallery, then optionally hand it to the CropImage activity and check its path
 * and pixel size. The listener form of showPickDialog creates the camera output file and gives it
 * to the caller before handlePickChoice starts anything, so the caller already holds the path when
 * the result arrives. The camera uses request code 2 and the gallery uses 3, and both results
 * return through the activity's onActivityResult. There, getPathFromUri, readImageSize and the
 * isSizeAtLeast helpers turn a returned URI into a file path and compare its decoded bounds.
 */
package com.belvera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvera.MyApplication;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.UUID;

public class EditAvatarUtils {

    /**
     * Gate read by cropIfEnabled: while it is true, cropIfEnabled forwards straight to startCrop,
     * and when false, cropping is skipped.
     */
    private static boolean cropEnabled = true;

    /**
     * Item index 0 is the camera option and index 1 is the gallery option, and the listener
     * receives that index as which.
     */
    public static void showPickDialog(final Activity act, String title, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        String[] items = {"拍照上传", "从本地相册读取"};
        builder.setItems(items, listener);
        builder.show();
    }

    /**
     * Receives the camera destination file before the camera starts, which is null when
     * getImageFile finds no external storage.
     */
    public interface OnFileCreatedListener {
        void onFileCreated(File file);
    }

    /**
     * 拍照时先建好图片文件并交给调用者，再按选项拍照或从相册选图
     */
    public static void showPickDialog(final Activity act, String title, final OnFileCreatedListener listener) {
        showPickDialog(act, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = null;
                // Only the camera choice needs a destination, so the gallery choice leaves file
                // null and handlePickChoice ignores it.
                if (which == 0) {
                    file = getImageFile(act);
                    listener.onFileCreated(file);
                }
                handlePickChoice(act, dialog, which, file);
            }
        });
    }

    /**
     * SD 卡不可用时只给出提示，否则按选项拍照或从相册选图
     */
    public static void handlePickChoice(Activity act, DialogInterface dialog, int which, File cameraOutFile) {
        // The mount check comes before the choice, so with storage unmounted neither the camera
        // nor the gallery opens, and the dialog is not dismissed here.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("SD卡不可用");
            return;
        } else if (which == 0) {
            startCamera(act, 2, cameraOutFile);
        } else if (which == 1) {
            startPickImage(act, 3);
        } else {
            // Only indexes other than 0 and 1 reach this branch, which just closes the dialog.
            dialog.dismiss();
        }
    }

    /**
     * 调用相机
     */
    private static void startCamera(Activity activity, int requestCode, File cameraOutFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image into cameraOutFile, so the caller
        // reads the result from that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutFile));
        intent.putExtra("orientation", 0);
        activity.startActivityForResult(intent, requestCode);
        ToastUtils.showToast(2131099842);
    }

    /**
     * 调用系统图库
     */
    public static void startPickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选完图片后， 裁剪
     */
    public static void cropIfEnabled(Activity activity, Uri uri, int requestCode, File file) {
        if (cropEnabled) {
            startCrop(activity, uri, requestCode, file);
        }
    }

    /**
     * The output path comes from file.getPath(), so file must be non-null, while uri names the
     * source image that CropImage reads.
     */
    public static void startCrop(Activity activity, Uri uri, int requestCode, File file) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("image_source", uri);
        intent.putExtra("image-path", file.getPath());
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        intent.putExtra("scale", false);
        intent.putExtra("scaleUpIfNeeded", false);
        intent.putExtra("orientation_in_degrees", 0f);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取图片文件的大小
     */
    public static void readImageSize(String imagePath, int[] size) {
        if (size == null || size.length < 2) {
            throw new IllegalArgumentException("size must be an array of two integers");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and when
        // the file cannot be decoded BitmapFactory leaves both at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
    }

    /**
     * A file URI already carries its path, and any other scheme is looked up through the
     * application's content resolver by reading the DATA column of the first row, so the provider
     * must return a cursor with at least one row.
     */
    public static String getPathFromUri(Uri uri) {
        String path;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = MyApplication.getInstance().getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }

    public static void scanMediaFile(File file) {
        // A null or missing file is ignored, and otherwise a scan broadcast asks the media scanner
        // to index the file.
        if (file == null || !file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns a new File object with a generated name in ImageUtils.wikiDir, or the
     * createAvatarFile result when that directory is missing, or null without external storage,
     * and no file is written on disk here.
     */
    public static File getImageFile(Context context) {
        File newPath = null;
        if (FileUtils.isExternalStorageAvailable()) {
            File path = new File(ImageUtils.wikiDir);

            if (!path.exists()) {
                path = new File(ImageUtils.wikiDir);
            }

            if (!path.exists()) {
                newPath = createAvatarFile();
            } else {
                newPath = new File(path, Utils.createFileName(""));
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                in.setData(Uri.fromFile(newPath));
                context.sendBroadcast(in);
            }
        }

        return newPath;
    }

    /**
     * Builds a .jpg name from a random UUID, so repeated calls do not collide, inside a fixed
     * folder under the storage root that it creates if needed, and returns null without external
     * storage.
     */
    public static File createAvatarFile() {
        File avatar = null;

        if (FileUtils.isExternalStorageAvailable()) {
            File avatarsDir = new File(Environment.getExternalStorageDirectory(), "xigua");
            if (!avatarsDir.exists()) {
                avatarsDir.mkdirs();
            }
            avatar = new File(avatarsDir, UUID.randomUUID() + ".jpg");
        }

        return avatar;
    }

    public static boolean isUriSizeAtLeast(Uri sourceUri, int width, int height) {
        String uri = EditAvatarUtils.getPathFromUri(sourceUri);
        return EditAvatarUtils.isFileSizeAtLeast(uri, width, height);
    }

    public static boolean isFileSizeAtLeast(String path, int width, int height) {
        int[] size = new int[2];
        EditAvatarUtils.readImageSize(path, size);
        // Both sides must reach their minimum, so an 800x600 image checked against 640x640 fails
        // because 600 < 640, and an undecodable file (-1 x -1) fails for any positive minimum.
        return size[0] >= width && size[1] >= height;
    }
}
