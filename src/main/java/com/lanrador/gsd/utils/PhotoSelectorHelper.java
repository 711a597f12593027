package com.lanrador.gsd.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the file paths of the device's images from MediaStore, newest first. The query runs on the
 * io scheduler and the listener is called on the main thread.
 */
public class PhotoSelectorHelper {

    private Context mContext;

    public PhotoSelectorHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Calls listener.onPhotoLoaded once with the paths; the list is empty when there are no images
     * or the storage permission is missing.
     */
    public void getReccentPhotoList(final OnLoadPhotoListener listener) {
        Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                return queryPhotos();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> photos) {
                        listener.onPhotoLoaded(photos);
                    }
                });
    }

    private List<String> queryPhotos() {
        List<String> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (path != null && !path.isEmpty()) {
                        photos.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission there is nothing to show.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }

    public interface OnLoadPhotoListener {
        void onPhotoLoaded(List<String> photos);
    }
}
