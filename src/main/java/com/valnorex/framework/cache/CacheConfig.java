/*
 * Holds app-wide settings in one lazily created singleton whose setters return it for chaining: UI
 * flags, colors, a retry count and storage paths. createDirs derives every folder path from the
 * external storage root and the app name, then creates the folders. Each path getter runs
 * createDirs again when its own folder does not exist. The primary and extra directory names are
 * kept apart from these paths and merged only by getAllDirs.
 */
package com.valnorex.framework.cache;

import android.graphics.Color;
import android.os.Environment;

import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilsub.AppInfoUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CacheConfig {

    private boolean enabled = true;
    private boolean debugMode = false;
    private boolean immersiveEnabled = true;
    private boolean swipeBackEnabled = true;
    private boolean darkStatusBar = true;

    private int maskColor = Color.BLACK;
    private int bgColor = Color.WHITE;
    private int strokeColor = Color.WHITE;

    //路径文件配置
    private String appName = "";
    private String cacheDirName = "cache";
    private String webCacheDirName = "webCache";
    private String dbDirName = "dbCache";
    private String photoDirName = "photo";
    private String logDirName = "log";
    private String crashDirName = "crash";
    private String httpDirName = "http";

    private String externalRoot = "";
    //路径配置
    private String rootDir = "";
    private String cacheDir = "";
    private String webCacheDir = "";
    private String dbDir = "";
    private String photoDir = "";
    private String logDir = "";
    private String crashDir = "";
    private String httpDir = "";

    /**
     * Insertion-ordered, so getAllDirs lists extra dirs in the order they were first added. Adding
     * a name that is already present changes nothing.
     */
    private LinkedHashSet<String> extraDirs = new LinkedHashSet<>();
    private String primaryDir = "";

    private int retryCount = 3;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     * Class initialization guarantees this happens once, even across threads.
     */
    private static final class InstanceHolder {//静态内部类（延时加载）
        private static final CacheConfig INSTANCE = new CacheConfig();
    }

    public static CacheConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //创建必须的文件夹
    public void createDirs() {
        // Concatenating with an empty string turns the returned File into its path string.
        externalRoot = Environment.getExternalStorageDirectory() + "";

        // Overwrites any name given to setAppName with the app's name as converted by
        // AppInfoUtils.toDirName.
        appName = AppInfoUtils.toDirName(AppUtils.getAppName());
        // Every path set earlier with setRootDir, setCacheDir or the other path setters is
        // replaced here. Example: with root /storage/emulated/0 and name demo, rootDir becomes
        // /storage/emulated/0/demo and cacheDir becomes /storage/emulated/0/demo/cache/. Subfolder
        // paths end in a slash; rootDir does not.
        rootDir = externalRoot + "/" + appName;
        cacheDir = rootDir + "/" + cacheDirName + "/";
        webCacheDir = rootDir + "/" + webCacheDirName + "/";
        dbDir = rootDir + "/" + dbDirName + "/";
        photoDir = rootDir + "/" + photoDirName + "/";
        logDir = rootDir + "/" + logDirName + "/";
        httpDir = rootDir + "/" + httpDirName + "/";
        crashDir = rootDir + "/" + crashDirName + "/";

        FileUtils.createDir(rootDir);
        FileUtils.createDir(cacheDir);
        FileUtils.createDir(webCacheDir);
        FileUtils.createDir(dbDir);
        FileUtils.createDir(photoDir);
        FileUtils.createDir(logDir);
        FileUtils.createDir(httpDir);
        FileUtils.createDir(crashDir);
    }

    private CacheConfig() {
    }

    public CacheConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public CacheConfig setImmersiveEnabled(boolean immersiveEnabled) {
        this.immersiveEnabled = immersiveEnabled;
        return this;
    }

    public CacheConfig setSwipeBackEnabled(boolean swipeBackEnabled) {
        this.swipeBackEnabled = swipeBackEnabled;
        return this;
    }

    public CacheConfig setDarkStatusBar(boolean darkStatusBar) {
        this.darkStatusBar = darkStatusBar;
        return this;
    }

    /**
     * If httpDir does not exist on disk, createDirs rebuilds all paths and folders. The value
     * returned is then the derived path, not one passed to setHttpDir.
     */
    public String getHttpDir() {
        if (!FileUtils.isFileExists(httpDir)) {
            createDirs();
        }
        return httpDir;
    }

    /**
     * A new name takes effect only at the next createDirs run, which a getter triggers only when
     * its own folder is missing.
     */
    public CacheConfig setLogDirName(String logDirName) {
        this.logDirName = logDirName;
        return this;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public CacheConfig setPhotoDirName(String photoDirName) {
        this.photoDirName = photoDirName;
        return this;
    }

    public String getPhotoDir() {
        if (!FileUtils.isFileExists(photoDir)) {
            createDirs();
        }
        return photoDir;
    }

    public CacheConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * The value lasts until createDirs runs, which rebuilds rootDir from the storage root and the
     * app name.
     */
    public CacheConfig setRootDir(String rootDir) {
        this.rootDir = rootDir;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public CacheConfig setWebCacheDirName(String webCacheDirName) {
        this.webCacheDirName = webCacheDirName;
        return this;
    }

    /**
     * Uses the same existence check as the folder getters, applied to the storage root itself.
     */
    public String getExternalRoot() {
        if (!FileUtils.isFileExists(externalRoot)) {
            createDirs();
        }
        return externalRoot;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public String getWebCacheDir() {
        if (!FileUtils.isFileExists(webCacheDir)) {
            createDirs();
        }
        return webCacheDir;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean getImmersiveEnabled() {
        return immersiveEnabled;
    }

    public boolean getSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public boolean getDarkStatusBar() {
        return darkStatusBar;
    }

    public CacheConfig setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public CacheConfig setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public CacheConfig setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CacheConfig setDbDir(String dbDir) {
        this.dbDir = dbDir;
        return this;
    }

    public String getLogDir() {
        if (!FileUtils.isFileExists(logDir)) {
            createDirs();
        }
        return logDir;
    }

    public CacheConfig setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public CacheConfig setPrimaryDir(String primaryDir) {
        this.primaryDir = primaryDir;
        return this;
    }

    /**
     * Unlike the folder getters, this value is neither checked nor created on disk.
     */
    public String getPrimaryDir() {
        return primaryDir;
    }

    public LinkedHashSet<String> getExtraDirs() {
        return extraDirs;
    }

    /**
     * primaryDir comes first, then the extra dirs in insertion order, and a name in both appears
     * once, at the front. Example: primary a with extras b and a gives [a, b].
     */
    public Set<String> getAllDirs() {
        LinkedHashSet<String> allDirs = new LinkedHashSet<>();
        allDirs.add(primaryDir);
        allDirs.addAll(extraDirs);
        return allDirs;
    }

    /**
     * The value is replaced at the next createDirs, which reads the storage root from Environment
     * again.
     */
    public CacheConfig setExternalRoot(String externalRoot) {
        this.externalRoot = externalRoot;
        return this;
    }

    public String getRootDir() {
        if (!FileUtils.isFileExists(rootDir)) {
            createDirs();
        }
        return rootDir;
    }

    public String getCacheDir() {
        if (!FileUtils.isFileExists(cacheDir)) {
            createDirs();
        }
        return cacheDir;
    }

    public String getCrashDir() {
        if (!FileUtils.isFileExists(crashDir)) {
            createDirs();
        }
        return crashDir;
    }

    public CacheConfig setDbDirName(String dbDirName) {
        this.dbDirName = dbDirName;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getDbDir() {
        if (!FileUtils.isFileExists(dbDir)) {
            createDirs();
        }
        return dbDir;
    }

    public void setHttpDir(String httpDir) {
        this.httpDir = httpDir;
    }

    public CacheConfig setPhotoDir(String photoDir) {
        this.photoDir = photoDir;
        return this;
    }

    public CacheConfig setWebCacheDir(String webCacheDir) {
        this.webCacheDir = webCacheDir;
        return this;
    }

    public CacheConfig setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public void setCrashDir(String crashDir) {
        this.crashDir = crashDir;
    }

    /**
     * Each given name is removed, and names that are not present are ignored.
     */
    public CacheConfig removeExtraDirs(String... dirs) {
        this.extraDirs.removeAll(Arrays.asList(dirs));
        return this;
    }

    public CacheConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public CacheConfig setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
        return this;
    }

    public CacheConfig addExtraDirs(String... dirs) {
        this.extraDirs.addAll(Arrays.asList(dirs));
        return this;
    }

    public CacheConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
