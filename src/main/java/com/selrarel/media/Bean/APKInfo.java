package com.selrarel.media.Bean;

/**
 * An APK file that the SDK has downloaded, with the package name read from the archive.
 */
public class APKInfo {

    private String packageName;
    private String filePath;

    /**
     * Both fields are fixed once built, with no setters.
     */
    public APKInfo(String packageName, String filePath) {
        this.packageName = packageName;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }
}
