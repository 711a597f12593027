// Stand-in for Luban (not served by any registry): only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Picture compression: Luban.with(context).load(paths).ignoreBy(kb).setTargetDir(dir)
 * .setCompressListener(listener).launch(). Each picture larger than ignoreBy KB is decoded
 * with a power-of-two inSampleSize so its longer side is at most 1280 px, and written as a
 * JPEG (quality 60) into the target directory, on a background thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private int mIgnoreKb = 100;
        private String mTargetDir;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(List<String> paths) {
            mPaths.addAll(paths);
            return this;
        }

        /** Pictures of at most this many KB are handed back unchanged. */
        public Builder ignoreBy(int size) {
            mIgnoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener listener = mListener;
            final File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban_disk_cache");
            final int ignoreKb = mIgnoreKb;
            for (final String path : new ArrayList<>(mPaths)) {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        post(main, listener, null, null);
                        try {
                            File result = compress(new File(path), dir, ignoreKb);
                            post(main, listener, result, null);
                        } catch (Throwable e) {
                            post(main, listener, null, e);
                        }
                    }
                });
            }
        }
    }

    /** Posts onStart (both null), onSuccess (file) or onError (error) to the main thread. */
    private static void post(Handler main, final OnCompressListener listener, final File file, final Throwable error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else if (file != null) {
                    listener.onSuccess(file);
                } else {
                    listener.onStart();
                }
            }
        });
    }

    private static File compress(File source, File dir, int ignoreKb) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such picture: " + source);
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Real Luban picks its sample size from the aspect ratio and fixed side thresholds. This
        // stub only doubles the sample until the longer side fits 1280 px: 4000 px gives 4000,
        // then 2000, then 1000 at sample 4.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Real Luban turns a JPEG upright by its EXIF orientation before writing it. This stub
        // writes the decoded pixels as stored.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create " + dir);
        }
        File target;
        try {
            target = File.createTempFile("luban_", ".jpg", dir);
        } catch (IOException e) {
            bitmap.recycle();
            throw e;
        }
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
