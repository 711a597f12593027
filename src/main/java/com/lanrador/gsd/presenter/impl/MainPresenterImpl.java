/*
 * Downloads an app update and launches the system installer for it. down reads the URL saved under
 * "download_url" and starts a DownloadTask. The task streams the response into update.apk in
 * external storage while the shared ProgressDialog shows progress. When the task ends, whether or
 * not the download succeeded, the dialog is dismissed and install runs. install hands the file to
 * the package installer only if its package name and signatures match the running app; otherwise
 * it deletes the file.
 */
package com.lanrador.gsd.presenter.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lanrador.gsd.R;
import com.lanrador.gsd.presenter.MainPresenter;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainPresenterImpl implements MainPresenter {


    private Context mContext;

    /**
     * One dialog serves every download; it is created in the constructor so DownloadTask can show
     * it from onPreExecute.
     */
    private ProgressDialog mProgressDialog;

    private MainActivity mActivity;

    public MainPresenterImpl(MainActivity activity) {
        mContext=activity;
        mActivity=activity;

        initProgress();


    }

    /**
     * The dialog starts indeterminate and cannot be cancelled by the user; it only becomes a 0 to
     * 100 bar when the first progress value arrives.
     */
    private void initProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.downloading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void down() {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(SpUtil.getString(mContext,"download_url"));

    }

    /**
     * Takes the URL as its single argument and reports integer percentages. doInBackground returns
     * null on every path, so onPostExecute gets no result from it.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect phase is bounded, at 5000 ms; no read timeout is set.
                conn.setConnectTimeout(5000);
                is = conn.getInputStream();
                // getContentLength returns -1 when the server sends no length; then no progress is
                // published and the dialog stays indeterminate for the whole download.
                int size = conn.getContentLength();
                if (is != null) {
                    File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
                    // Removes any earlier download before the new file is written at the same
                    // path.
                    if (file.exists())
                        file.delete();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    int count = 0;
                    conn.connect();
                    // For a status of 400 or above nothing is copied, so update.apk stays empty
                    // and install's signature check rejects and deletes it.
                    if (conn.getResponseCode() >= 400) {
                        Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
                    } else {
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            count += len;

                            LogUtil.i("downLoad", "count : " + count);
                            if (size > 0) {
                                // Percent is count * 100 / size. For example, 512000 of 2048000
                                // bytes gives 25. The product is computed as long, so it stays in
                                // range for large files.
                                publishProgress((int) ((long) count * 100 / size));
                            }
                        }
                    }
                    fos.flush();

                }

            } catch (Exception e) {
                // Failures are only logged. onPostExecute still runs and calls install, where the
                // signature check decides what happens to any partial file.
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Turning off indeterminate mode on every update has no further effect after the
            // first, and lets the bar show values[0] as a share of 100.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(String s) {

            mProgressDialog.dismiss();

            install();

        }
    }

    /**
     * 安装
     */
    private void install() {
        // This is the same path the download task wrote to.
        File file = new File(Environment.getExternalStorageDirectory(), "update.apk");

        // A file that fails the check is deleted and no installer is started.
        if (!hasMatchingSignature(file)) {
            if (file.exists())
                file.delete();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri apkUri = FileProvider.getUriForFile(mContext, "com.lanrador.gsd.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");


        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");


        }
        mContext.startActivity(intent);

    }

    /**
     * Accepts the archive only if it parses, has at least one signature and declares this app's
     * package name. Its signature array must also equal the installed app's signature array
     * element by element, in the same order. Any lookup failure gives false.
     */
    private boolean hasMatchingSignature(File file) {
        if (!file.exists())
            return false;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
