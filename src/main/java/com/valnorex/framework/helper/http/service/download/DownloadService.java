/*
 * IntentService that, for each start intent, takes every task from DownloadManager.tasks on its
 * worker thread and reconciles it by tag. It checks the in-memory taskMap first and then the
 * DownloadDao database before starting or pausing the task. A matching earlier task is reused only
 * if its saved file still exists. Otherwise the stale record and file are deleted and the new
 * request runs. Listener callbacks are posted to the main looper, so listeners run on the UI
 * thread.
 */
package com.valnorex.framework.helper.http.service.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.http.service.download.db.DownloadDao;
import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends IntentService {
    public static final String TAG = "DownloadService  ";
    /**
     * Static, so tasks started by one service instance are still found by tag after the service is
     * destroyed and recreated in the same process.
     */
    private static HashMap<String, DownloadTask> taskMap = new HashMap<>();
    /**
     * Created in onCreate; the notify methods rely on it, so they work only after the service has
     * been created.
     */
    private Handler handler;

    public DownloadService() { super("DownloadService"); }
    /**
     * Synchronized so two intents cannot schedule and empty the shared queue at the same time.
     */
    private synchronized void startPendingTasks(){
        CopyOnWriteArrayList<DownloadTask> tasks = DownloadManager.tasks;
        if (tasks !=null && tasks.size() >0) {
            // Each task leaves the queue once scheduled, so a task added while scheduling runs
            // stays for the intent that its caller sent.
            for (DownloadTask task : tasks) {
                // The CopyOnWriteArrayList iterator walks a snapshot, so removing the task during
                // the loop neither skips nor repeats entries.
                scheduleTask(task);
                DownloadManager.tasks.remove(task);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG + "onCreate");
        handler = new Handler(getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG + "onDestroy");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) { startPendingTasks(); }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        LogUtils.i(TAG+"stopService");
        return super.stopService(name);
    }

    /** 与内存或数据库中已有的同名任务比对后, 启动或暂停任务 */
    private void scheduleTask(DownloadTask task) {
        // A new DAO is made for each task and handed to the task that runs, which keeps its
        // progress through it.
        DownloadDao dao = new DownloadDao(getBaseContext());
        DownloadTask savedTask = taskMap.get(task.getTag());
        DownloadTask newTask  = null;
        int blockIndex = task.getBlockIndex();
        if (savedTask!=null){
            // A different task under the same tag, as judged by DownloadTask.equals, is paused and
            // dropped, and its database record and file are deleted, so the request starts from
            // scratch.
            if (!savedTask.equals(task)) {
                savedTask.pause();
                taskMap.remove(task.getTag());
                dao.deleteTask(task.getTag());
                FileUtils.delete(task.getFilePath());
            }else {
                // The same task with its file gone cannot resume, so its record is dropped and
                // newTask stays null, which starts the request fresh.
                if (!FileUtils.isFileExists(task.getFilePath())) {
                    dao.deleteTask(task.getTag());
                    taskMap.remove(task.getTag());
                }else newTask = savedTask;
            }
        }else {
            // Only when memory has nothing is the database checked. A stored task is reused only
            // if it equals the request and its file exists.
            savedTask = dao.loadTask(task.getTag());
            if (savedTask !=null){
                if (!savedTask.equals(task)) {
                    dao.deleteTask(task.getTag());
                    FileUtils.delete(task.getFilePath());
                }else {
                    if (FileUtils.isFileExists(task.getFilePath())) newTask = savedTask;
                }
            }
        }
        if (task.getAction()== DownloadStatus.TaskModes.startMode){
            if (newTask!=null) {
                // A reused task with no known size (0 or less) cannot resume meaningfully, so its
                // record, file and map entry are discarded and the new request runs instead.
                if (newTask.getFileSize() <=0) {
                    dao.deleteTask(task.getTag());
                    FileUtils.delete(task.getFilePath());
                    taskMap.remove(task.getTag());
                    newTask = task;
                }
            }else newTask = task;
            // The DAO, service, block index and listener from the current request are copied onto
            // whichever task runs, so a resumed task reports to the latest caller.
            newTask.setStore(dao);
            newTask.setService(this);
            newTask.setBlockIndex(blockIndex);
            newTask.setListener(task.getListener());
            newTask.start();
            // The running task is stored under its tag, so a later request with the same tag finds
            // it here.
            taskMap.put(newTask.getTag(), newTask);
        }else {
            // Stop mode only pauses a task that was found; with no earlier task there is nothing
            // to pause, and only a log line is written.
            if (newTask!=null){
                newTask.setService(this);
                newTask.setStore(dao);
                newTask.setBlockIndex(blockIndex);
                newTask.pause();
            }else LogUtils.i("当前下载任务没有执行");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The listener comes from task and the object reported is downloadTask. It is posted to the
     * main thread and needs handler from onCreate and a non-null listener.
     */
    public void notifyTaskListener(@NonNull DownloadTask task, @NonNull DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.getListener().onTaskChanged(downloadTask);
            }
        });
    }

    /**
     * Same main-thread posting as notifyTaskListener, but for block changes.
     */
    public void notifyBlockListener(@NonNull DownloadTask task, @NonNull DownloadTaskBlock block) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.getListener().onBlockChanged(block);
            }
        });
    }
}
