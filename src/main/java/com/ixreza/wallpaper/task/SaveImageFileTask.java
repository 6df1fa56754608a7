/*
 * Writes a bitmap to a file on a background thread and returns that file, or null on any failure.
 * The output file's MIME type picks PNG for image/png and JPEG for anything else, both at quality
 * 100. After a failure or a cancel, whatever exists at the output path is deleted.
 */
package com.ixreza.wallpaper.task;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.ixreza.wallpaper.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class SaveImageFileTask extends AsyncTask<Void, Long, File> {

    private static final String PNG_MIME_TYPE = "image/png";

    private static final int IMAGE_COMPRESS_QUALITY = 100;

    private Bitmap mInputBitmap;

    private File mOutputFile;

    public SaveImageFileTask(Bitmap src, File output) {
        mInputBitmap = src;
        mOutputFile = output;
    }

    @Override
    @Nullable
    protected File doInBackground(Void... params) {
        File outputFile = null;

        String mimeType = ImageUtil.getMimeType(mOutputFile);

        // If there is no MIME type, nothing is written, any existing file at the path is removed,
        // and null is returned.
        if (mimeType == null) {
            onFailed();
        } else {
            CompressFormat compressFormat;
            if (PNG_MIME_TYPE.equals(mimeType)) {
                compressFormat = CompressFormat.PNG;
            } else {
                compressFormat = CompressFormat.JPEG;
            }

            // The stream is closed even when compress or flush throws. Any exception leaves
            // outputFile null and deletes the partial file.
            try (OutputStream out = new FileOutputStream(mOutputFile)) {
                mInputBitmap.compress(compressFormat, IMAGE_COMPRESS_QUALITY, out);
                out.flush();
                outputFile = mOutputFile;
            } catch (Exception e) {
                onFailed();
            }
        }

        return outputFile;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // After a cancel, a half-written output file is deleted.
        onFailed();
    }

    private void onFailed() {
        if (mOutputFile != null && mOutputFile.exists()) {
            mOutputFile.delete();
        }
    }
}
