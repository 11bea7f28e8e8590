// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

// Told of a download's course, on the main thread.
public interface UpdateDownloadCB {
    void onDownloadStart();

    void onDownloadError(Throwable throwable);

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);
}
