/*
 * Installs a process-wide handler for uncaught exceptions. While the handler is enabled, it writes
 * a crash report to a file, shows a toast, and kills the process. install stores the log
 * directory, remembers the previous default handler, and registers the single shared instance.
 * uncaughtException then calls handleException, which gathers package and Build fields into
 * deviceInfo and passes them, with the stack traces, to writeCrashFile. When handleException
 * declines, the remembered handler takes over. State lives in the one instance that
 * SingletonHolder creates, and ENABLED is a static flag that any caller can flip with setEnabled.
 */
package com.valnorex.framework.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valnorex.basiclib.utilcode.util.Utils;
import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilcode.util.PathUtils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "ErrorHandler";

    /**
     * Read by handleException on every crash. When false, each crash goes to the previous handler,
     * or straight to the sleep-and-exit branch if install captured none.
     */
    private static boolean ENABLED = true;

    /**
     * Captured by install before this instance replaces it. It is null if no default handler was
     * registered at that moment.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and kept between crashes, so a later run overwrites entries that
     * have the same keys. HashMap iteration decides the order of the lines in the report.
     */
    private Map<String, String> deviceInfo = new HashMap<>(10);
    /**
     * File names get millisecond resolution, so two crashes in the same second still get separate
     * files, e.g. crash-20240101-120000-123.html (no colons, which shared storage rejects).
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA);
    /**
     * Set by install, and an empty value makes writeCrashFile fall back to
     * PathUtils.getDefaultDir(). The file name is appended with no separator, so the value needs a
     * trailing one: "logs/" gives "logs/crash-...html".
     */
    private String logDir = "";
    /**
     * Path of the latest report. It is assigned even when storage is not mounted and nothing gets
     * written.
     */
    private String logFile = "";

    /**
     * handleException declines a null throwable, or any while disabled; that goes to the previous
     * handler if there is one. Otherwise the crash is recorded, and after a 2 second pause the
     * process is killed.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        /*手动统计异常日志信息*/
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else { /*自定义异常处理机制*/
            try {
                // When handleException returned true, this pause leaves its toast thread time to
                // show the message before exitApp runs.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            /*终止程序*/
            exitApp();
        }
    }

    /**
     * Class initialization runs once, on the first getInstance call, so every caller shares this
     * one instance.
     */
    private static final class SingletonHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void setEnabled(boolean enabled) {
        ENABLED = enabled;
    }

    /**
     * write crash file
     *
     * @param ex the exception to record
     */
    private void writeCrashFile(Throwable ex) {
        // create folder dir
        if (TextUtils.isEmpty(logDir)) {
            logDir = PathUtils.getDefaultDir();
        }
        // The directory must exist before FileOutputStream can open a file inside it.
        FileUtils.createDir(logDir);
        // write infomation
        StringBuilder sb = new StringBuilder();
        // Each entry becomes one key=value line, placed ahead of the stack traces.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // write current exception stack
        ex.printStackTrace(printWriter);
        // if has caused exception stack ,continue write
        Throwable cause = ex.getCause();
        // Walks the cause chain, printing each cause's trace after the top-level one until
        // getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        try {
            String fileName = "crash-" + dateFormat.format(new Date()) + ".html";
            logFile = logDir + fileName;
            // The file is written only when external storage is mounted; otherwise the report is
            // dropped without notice. Any I/O failure is only logged.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = new FileOutputStream(logFile);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
    }

    /**
     * Must run before crashes are to be recorded. The current default is read before this instance
     * replaces it; reversing the two steps would make defaultHandler point at this instance. A
     * repeat call likewise stores this instance as the previous handler.
     */
    public static void install(String path) {
        getInstance().logDir = path;
        getInstance().defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(getInstance());
    }

    /**
     * 发生未捕获异常时 手动捕获异常信息
     *
     * @param ex 异常
     * @return ex 不为空时返回 true
     */
    protected boolean handleException(Throwable ex) {
        // Returning false for null, or while disabled by setEnabled(false), lets uncaughtException
        // hand off to the previous handler.
        if (ex == null || !ENABLED) {
            return false;
        }
        ex.printStackTrace();
        collectDeviceInfo(Utils.getApp());
        writeCrashFile(ex);
        // Toast needs a Looper on the calling thread, so a fresh thread prepares one, shows the
        // message and loops. exitApp after loop() runs only if that looper quits.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(Utils.getApp(), "There is something wrong with the program. Maybe need to exit", Toast.LENGTH_LONG).show();
                Looper.loop();
                exitApp();
            }
        }.start();
        return true;
    }

    /**
     * Errors are caught per source. A missing package skips only the version entries. A Build
     * field that fails, including one whose value is null so that toString throws, skips just that
     * field.
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A null versionName is stored as the text "null", so the report still has a
                // versionName line.
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                // get(null) reads a static field without an instance. Any field it cannot read
                // throws and is skipped by the catch below.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Kills the process by its own pid, and System.exit(1) follows as a second way out.
     */
    private void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
