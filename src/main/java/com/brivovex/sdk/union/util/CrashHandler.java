/*
 * Installs itself as the process-wide uncaught-exception handler. Each crash is written to its own
 * log file under the app's files directory, with the app version, device model, Android version
 * and stack trace. The crash is then passed to the handler that was installed before.
 */
package com.brivovex.sdk.union.util;

import android.app.Application;

import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志：写入 files/crash/crash-时间.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Application application;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // The previous handler is saved before the replacement, so uncaughtException can still
        // hand crashes on to it after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        try {
            File dir = new File(application.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A millisecond timestamp gives each crash its own file, named like
            // crash-<millis>.log.
            File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
            PrintWriter pw = new PrintWriter(new FileWriter(file));
            pw.println("app_version: " + ApkInfo.getApkVersion(application));
            pw.println("device_model: " + AndroidOSInfo.getSystemModel());
            pw.println("android_version: " + AndroidOSInfo.getAndroidVersion());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
