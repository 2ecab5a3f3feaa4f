/*
 * Shared constants for the download package: database, table and column names for tasks and their
 * blocks, the numeric task status codes, and the start and stop modes. getStatusName turns a
 * status code into a readable name for logs or display.
 */
package com.valnorex.framework.helper.http.service.download;

import androidx.annotation.IntRange;

public class DownloadStatus {

    public static class DbColumns {
        public static final String dbName = "download.db";
        public static final String taskTable = "download_task_info";
        public static final String blockTable = "download_task_block_info";

        public static final String tagKey = "tag";
        public static final String urlKey = "url";
        public static final String filePathKey = "filePath";
        public static final String sizeKey = "size";
        public static final String locationKey = "location";
        public static final String statusKey = "status";
        public static final String threadCountKey = "threadCount";
        public static final String useTimeKey = "useTime";

        public static final String taskTagKey = "taskTag";
        public static final String blockIdKey = "blockId";
        public static final String blockSizeKey = "blockSize";
        public static final String blockStartKey = "blockStart";
        public static final String blockLocationKey = "blockLocation";
        public static final String blockStatusKey = "blockStatus";
        public static final String blockUseTimeKey = "blockUseTime";
    }

    /**
     * Codes run consecutively from 42 to 47, and getStatusName gives each one a name.
     */
    public static class StatusCodes {
        public static final int loading = 42;
        public static final int prepare = 43;
        public static final int wait = 44;
        public static final int pause = 45;
        public static final int fail = 46;
        public static final int completed = 47;
    }
    /**
     * For example, 45 returns "PAUSE". Any value without a case, such as 10, returns the fallback
     * text.
     */
    public static String getStatusName(@IntRange(from = StatusCodes.wait, to = StatusCodes.fail) int status) {
        switch (status) {
            case StatusCodes.loading: return "LOADING";
            case StatusCodes.prepare: return "PREPARE";
            case StatusCodes.wait: return "WAIT";
            case StatusCodes.pause: return "PAUSE";
            case StatusCodes.fail: return "FAIL";
            case StatusCodes.completed: return "COMPLETED";
            default : return"错误的未知状态 ";
        }
    }

    /**
     * DownloadService compares the task's action only with startMode; any other value, stopMode
     * included, takes the pause path.
     */
    public static class TaskModes {
        public static final int startMode = 10;
        public static final int stopMode = 11;
    }

}
