/*
 * Opens download.db with the app's versionCode as the schema version and defines the task and
 * block tables that DownloadDao reads and writes. When versionCode rises, onUpgrade drops both
 * tables and recreates them empty, so all saved download progress is discarded.
 */
package com.valnorex.framework.helper.http.service.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnorex.basiclib.utilcode.util.LogUtils;

/**
 * @description: 下载文件保存数据库创建
 */
public class DownloadDbOpenHelper extends SQLiteOpenHelper {

    public static final String TAG = "DbOpenHelper";

    public DownloadDbOpenHelper(Context context) {
        super(context, "download.db", null, getAppVersionCode(context));
    }

    /**
     * Returns 0 when the package lookup throws; the exception is logged and printed.
     */
    private static int getAppVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.d(TAG, "创建数据库失败 ");
            e.printStackTrace();
        }
        return verCode;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建下载任务基本信息的数据表
        db.execSQL("create table if not exists download_task_info(tag varchar(500),url varchar(500),filePath varchar(100),size integer,location integer,threadCount integer,useTime integer,status integer)");
        // 创建下载任务子块信息的数据表
        db.execSQL("create table if not exists download_task_block_info(taskTag varchar(500),blockId varchar(100),blockStart varchar(50),blockSize varchar(50),blockLocation integer,blockUseTime integer,blockStatus integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除下载信息表
        db.execSQL("drop table if exists download_task_info");
        // 删除子块信息表
        db.execSQL("drop table if exists download_task_block_info");
        // Recreates both tables with the same schema as a fresh install.
        onCreate(db);
    }
}
