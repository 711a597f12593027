package com.lanrador.gsd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album or the camera and crops it to a square, through the host apps
 * that handle those intents. The calling activity forwards its onActivityResult here, and the
 * listener gets the local file path of each step.
 */
public class CropImageUtils {

    private static final String AUTHORITY = "com.lanrador.gsd.fileprovider";

    private static final int REQUEST_CODE_TAKE_PHOTO = 3001;
    private static final int REQUEST_CODE_SELECT_PICTURE = 3002;
    private static final int REQUEST_CODE_CROP_PICTURE = 3003;

    /**
     * Edge of the cropped square, in pixels.
     */
    private static final int CROP_SIZE = 300;

    private static CropImageUtils sInstance;

    /**
     * Where the camera was asked to write its photo.
     */
    private String mTakePhotoPath;
    /**
     * Where the crop app was asked to write its result.
     */
    private String mCropPath;

    private CropImageUtils() {
    }

    public static synchronized CropImageUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CropImageUtils();
        }
        return sInstance;
    }

    /**
     * Opens the gallery; the result comes back with REQUEST_CODE_SELECT_PICTURE.
     */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the camera, which writes the photo to a new file of the app; the result comes back
     * with REQUEST_CODE_TAKE_PHOTO.
     */
    public void takePhoto(Activity activity) {
        File file = new File(getImageDir(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags cover the URIs in ClipData, so the camera may write to the file.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
            mTakePhotoPath = file.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相机应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks a crop app for a square of the picture at path, written to a new file of the app; the
     * result comes back with REQUEST_CODE_CROP_PICTURE. path must be a file under the app's own
     * folders, as the paths handed to the listener are.
     */
    public void cropPicture(Activity activity, String path) {
        Uri inputUri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        File outFile = new File(getImageDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri = FileProvider.getUriForFile(activity, AUTHORITY, outFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags cover the data URI and the URIs in ClipData: read the input, write the output.
        ClipData clipData = ClipData.newRawUri("input", inputUri);
        clipData.addItem(new ClipData.Item(outputUri));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
            mCropPath = outFile.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的裁剪应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the results of the three requests above and ignores every other request code and
     * every result other than RESULT_OK. A gallery picture is first copied into the app's folder,
     * so every path given to the listener is a local file.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (mTakePhotoPath != null) {
                    listener.takePhotoFinish(mTakePhotoPath);
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                if (data != null && data.getData() != null) {
                    String path = copyToLocal(activity, data.getData());
                    if (path != null) {
                        listener.selectPictureFinish(path);
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                if (mCropPath != null) {
                    listener.cropPictureFinish(mCropPath);
                }
                break;
        }
    }

    /**
     * Copies the picture behind uri into a new file of the app. Returns its path, or null when the
     * picture cannot be read.
     */
    private String copyToLocal(Context context, Uri uri) {
        File file = new File(getImageDir(context), "select_" + System.currentTimeMillis() + ".jpg");
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * The app's external pictures folder, or a folder in its internal cache when external storage
     * is not available. Both are shared through the FileProvider paths.
     */
    private File getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }
}
