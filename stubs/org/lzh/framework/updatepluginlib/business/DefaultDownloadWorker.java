// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

// Downloads the APK on the calling thread into the cache folder; the callbacks, the progress
// dialog (while the strategy asks for it) and the install run on the main thread.
public class DefaultDownloadWorker {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public void download(Context context, Update update, UpdateStrategy strategy, UpdateDownloadCB cb) {
        main.post(() -> {
            if (strategy.isShowDownloadDialog()) {
                dialog = new ProgressDialog(context);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.show();
            }
            cb.onDownloadStart();
        });
        File file = new File(context.getCacheDir(), "update_" + update.getVersionCode() + ".apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(update.getUpdateUrl()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + update.getUpdateUrl());
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    long done = current += n;
                    main.post(() -> {
                        if (dialog != null) {
                            dialog.setProgress((int) (done * 100 / Math.max(total, done)));
                        }
                        cb.onDownloadProgress(done, total);
                    });
                }
            }
            main.post(() -> {
                dismiss();
                cb.onDownloadComplete(file);
                if (strategy.isAutoInstall()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } catch (IOException e) {
            main.post(() -> {
                dismiss();
                cb.onDownloadError(e);
            });
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
