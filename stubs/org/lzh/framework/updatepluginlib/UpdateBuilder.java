// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.model.Update;

// check(): off the main thread, fetches the config's URL, parses it, and downloads a version newer
// than the installed one with the worker (this replacement shows no update dialog).
public class UpdateBuilder {
    private DefaultDownloadWorker worker = new DefaultDownloadWorker();

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder downloadWorker(DefaultDownloadWorker worker) {
        this.worker = worker;
        return this;
    }

    public void check() {
        final UpdateConfig config = UpdateConfig.getConfig();
        final Context context = ActivityThread.currentApplication(); // the caller hands in no context
        new Thread(() -> {
            try (InputStream in = new URL(config.url).openStream()) {
                Update update = config.parser.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                Log.i("UpdateBuilder", "installed " + installed + ", offered " + update.getVersionCode());
                if (update.getVersionCode() > installed) {
                    worker.download(context, update, config.strategy, config.downloadCB);
                }
            } catch (Exception e) {
                Log.e("UpdateBuilder", "update check failed: " + config.url, e);
            }
        }).start();
    }
}
