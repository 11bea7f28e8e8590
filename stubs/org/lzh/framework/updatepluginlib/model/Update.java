// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib.model;

// What the server says of the newest version.
public class Update {
    private String updateUrl, versionName, updateContent;
    private int versionCode;
    private boolean forced, ignore;

    public String getUpdateUrl() { return updateUrl; }
    public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }
    public void setForced(boolean forced) { this.forced = forced; }
    public void setIgnore(boolean ignore) { this.ignore = ignore; }
}
