/*
 * Holds build details passed in once at construction (debuggable flag, package name, build type,
 * flavor, version code and version name); of these, only the version code and version name have
 * getters.
 */
package ru.brararen.chgk.device;

public final class AppInfo {

    private final boolean debuggable;
    private final String packageName;
    private final String buildType;
    private final String flavor;
    private final int versionCode;
    private final String versionName;

    /**
     * Stores each argument as given without checks, so a null string stays null.
     */
    public AppInfo(boolean debuggable, String packageName, String buildType,
                    String flavor, int versionCode, String versionName) {
        this.debuggable = debuggable;
        this.packageName = packageName;
        this.buildType = buildType;
        this.flavor = flavor;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
