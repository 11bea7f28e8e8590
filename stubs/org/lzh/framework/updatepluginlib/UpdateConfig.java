// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

// The one update configuration: where to ask, how to read the reply, what to do with it.
public class UpdateConfig {
    private static final UpdateConfig config = new UpdateConfig();
    String url;
    UpdateParser parser;
    UpdateStrategy strategy;
    UpdateDownloadCB downloadCB;

    public static UpdateConfig getConfig() { return config; }
    public UpdateConfig url(String url) { this.url = url; return this; }
    public UpdateConfig jsonParser(UpdateParser parser) { this.parser = parser; return this; }
    public UpdateConfig strategy(UpdateStrategy strategy) { this.strategy = strategy; return this; }
    public UpdateConfig downloadCB(UpdateDownloadCB downloadCB) { this.downloadCB = downloadCB; return this; }
}
