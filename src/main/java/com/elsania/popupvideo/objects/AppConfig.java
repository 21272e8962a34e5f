/*
 * Per-package settings record: enabled defaults to true, repeat and autostart to false, and the
 * package name to empty; each constructor overrides only the fields it takes and leaves the rest
 * at these defaults.
 */
package com.elsania.popupvideo.objects;

public class AppConfig {
    public boolean isEnabled = true;
    public boolean isRepeat = false;
    public boolean isAutostart = false;
    public String packageName = "";

    public AppConfig() {
    }

    public AppConfig(String packageName, boolean isEnabled) {
        this.packageName = packageName;
        this.isEnabled = isEnabled;
    }

    public AppConfig(String packageName, boolean isEnabled, boolean isRepeat, boolean isAutostart) {
        this.packageName = packageName;
        this.isEnabled = isEnabled;
        this.isRepeat = isRepeat;
        this.isAutostart = isAutostart;
    }

    public AppConfig(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
