/*
 * Stores resumable download state in two SQLite tables: one row per task keyed by its tag, and one
 * row per block keyed by task tag plus block id. saveTask and saveBlock are upserts that first
 * look for an existing row. On update they write only the progress columns; on insert they write
 * the full row. loadTask rebuilds a task and drops its rows when the target file is gone, and
 * loadBlocks returns that task's blocks sorted by blockId.
 */
package com.valnorex.framework.helper.http.service.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: SQLite 数据库操作实现类
 */
public class DownloadDao {

    /**
     * Opened once in the constructor and shared by every method; nothing in this class closes it.
     */
    private SQLiteDatabase database;

    public DownloadDao(Context context) {
        DownloadDbOpenHelper openHelper = new DownloadDbOpenHelper(context);
        database = openHelper.getWritableDatabase();
        // getWritableDatabase already runs onCreate for a new file. Calling it again changes
        // nothing, because both statements use create table if not exists, and it makes sure the
        // tables exist on an older database file.
        openHelper.onCreate(database);
    }

    private boolean hasTag(String tag) {
        Cursor cursor = database.query("download_task_info", null, " tag = ? ", new String[]{tag}, null, null, null);
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    /**
     * A null task is ignored. For a known tag only location, status and useTime are rewritten, so
     * url, filePath, size and threadCount keep their first values. Example: the first save of tag
     * a inserts all eight columns, and a later save with 4096 downloaded changes only location to
     * 4096.
     */
    public void saveTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("location", task.getDownloaded());
        values.put("status", task.getStatus());
        values.put("useTime", task.getElapsedTime());
        if (hasTag(task.getTag())) {
            database.update("download_task_info", values, "tag = ?", new String[]{task.getTag()});
        } else {
            values.put("tag", task.getTag());
            values.put("url", task.getUrl());
            values.put("filePath", task.getFilePath());
            values.put("size", task.getFileSize());
            values.put("threadCount", task.getThreadCount());
            database.insert("download_task_info", null, values);
        }
    }

    /**
     * Returns null when no row matches; when several rows share the tag, the last one wins. If the
     * saved file no longer exists on disk, the task row and all its block rows are deleted and
     * null is returned, so the caller starts over.
     */
    public DownloadTask loadTask(String tag) {
        DownloadTask task = null;
        Cursor cursor = database.query("download_task_info", null, " tag = ? ", new String[]{tag}, null, null, null);
        while (cursor.moveToNext()) {
            String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            int threadCount = cursor.getInt(cursor.getColumnIndex("threadCount"));
            task = new DownloadTask(tag, url, filePath, threadCount);
            task.setDownloaded(cursor.getLong(cursor.getColumnIndex("location")));
            task.setFileSize(cursor.getLong(cursor.getColumnIndex("size")));
            task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            if (!(new File(task.getFilePath()).exists())) {
                cursor.close();
                deleteTask(tag);
                return null;
            }
        }
        cursor.close();
        return task;
    }

    /**
     * Always returns a list, which is empty when the task has no blocks; each block's tag is set
     * from the argument rather than read from the row.
     */
    public List<DownloadTaskBlock> loadBlocks(String tag) {
        Cursor cursor = database.query("download_task_block_info", null, " taskTag = ? ", new String[]{tag}, null, null, "blockId");
        List<DownloadTaskBlock> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int blockId = cursor.getInt(cursor.getColumnIndex("blockId"));
            long blockSize = cursor.getLong(cursor.getColumnIndex("blockSize"));
            long blockStart = cursor.getLong(cursor.getColumnIndex("blockStart"));
            long blockLocation = cursor.getLong(cursor.getColumnIndex("blockLocation"));
            long blockUseTime = cursor.getLong(cursor.getColumnIndex("blockUseTime"));
            int blockStatus = cursor.getInt(cursor.getColumnIndex("blockStatus"));
            DownloadTaskBlock block = new DownloadTaskBlock();
            block.setBlockStatus(blockStatus);
            block.setBlockId(blockId);
            block.setBlockStart(blockStart);
            block.setElapsedTime(blockUseTime);
            block.setBlockSize(blockSize);
            block.setTaskTag(tag);
            block.setBlockLocation(blockLocation);
            list.add(block);
        }
        cursor.close();
        return list;
    }

    /**
     * A null or empty tag is skipped; an unknown tag updates no rows.
     */
    public void updateStatus(String tag, int status) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.update("download_task_info", values, "tag = ?", new String[]{tag});
    }

    private boolean hasBlock(String taskTag, int blockId) {
        Cursor cursor = database.query("download_task_block_info", null, " taskTag = ? and blockId = ? ", new String[]{taskTag + "", blockId + ""}, null, null, null);
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    /**
     * Block rows are removed only when a task row with this tag exists; block rows for a tag with
     * no task row stay.
     */
    public void deleteTask(String tag) {
        if (hasTag(tag)) {
            database.delete("download_task_info", "tag = ?", new String[]{tag});
            database.delete("download_task_block_info", "taskTag = ?", new String[]{tag});
        }
    }

    /**
     * An existing block gets only its location, status and elapsed time rewritten. A new block
     * also stores its task tag, id, size and start offset, which stay fixed afterwards.
     */
    public void saveBlock(DownloadTaskBlock block) {
        if (block == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("blockLocation", block.getBlockLocation());
        values.put("blockStatus", block.getBlockStatus());
        values.put("blockUseTime", block.getElapsedTime());
        if (hasBlock(block.getTaskTag(), block.getBlockId())) {
            database.update("download_task_block_info", values, "taskTag = ? and blockId = ?", new String[]{block.getTaskTag() + "", block.getBlockId() + ""});
        } else {
            values.put("taskTag", block.getTaskTag());
            values.put("blockId", block.getBlockId());
            values.put("blockSize", block.getBlockSize());
            values.put("blockStart", block.getBlockStart());
            database.insert("download_task_block_info", null, values);
        }
    }
}
