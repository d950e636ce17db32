/*
 * Keeps one upload task per file path and runs them one at a time on a single-thread executor.
 * submit() creates an FTPUploadThread only when its path is not already in the static task table,
 * and each task removes itself through removeTask() when done; once the table is empty the
 * caller's handler gets message -1. The DAO is created with the singleton and read by the tasks
 * through the static field.
 */
package com.jalrirex.readilyshoot.upload;

import android.content.Intent;
import android.os.Handler;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.readilyshoot.database.FileItemDao;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTPClient;

public class UploadManager {

	public static FTPClient ftpClient = new FTPClient();
	public static final String UPSTATE_ACTION = "com.xztv.maomaoyan.upstate";
	/**
	 * Keyed by file path, so a second submit for the same path is ignored until the running task
	 * removes it.
	 */
	public static HashMap<String/* FileItem.filepath */, FTPUploadThread> tasks = new HashMap<String, FTPUploadThread>();
	
	/**
	 * One worker thread: tasks run in submit order and never two at once.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	
	public static FileItemDao fileItemDao;
	
	private UploadManager() {
		fileItemDao = new FileItemDao(CustomApplication.getInstance());
	}

	public void uploadAll() {
		
		List<FileItem> lsit = fileItemDao.queryFinished();
		for(FileItem file: lsit){
			if(ObjTool.isNotNull(file.getFilepath())){
				submit(file, null, null);
			}
		}
	}

	private static volatile UploadManager instance;
	private static final Object lock = new Object();

	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock once the
	 * instance exists.
	 */
	public static UploadManager getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new UploadManager();
				}
			}
			return instance;
		}
		return instance;
	}

	
	public synchronized void submit(FileItem file,AticleBean article, Handler handler) {

		if (executor == null) {
			executor=Executors.newFixedThreadPool(1);
			fileItemDao = new FileItemDao(CustomApplication.getInstance());
		}
		sendStateBroadcast(FTPUploadThread.UPLOADING);
		if (!tasks.containsKey(file.getFilepath())) {
			FTPUploadThread task = new FTPUploadThread(file, file.getFilepath(),article ,handler );
			tasks.put(file.getFilepath(), task);
			// QUEUED is replaced with UPLOADING by run() when the worker starts the transfer.
			file.setUpstate(FTPUploadThread.QUEUED);
			executor.submit(task);
		}
	}

	/**
	 * 取消一个文件任务
	 * @param item 要取消的文件
	 */
	public synchronized void cancelTask(FileItem item) {
		
		if (tasks != null && tasks.size() > 0) {

			FTPUploadThread task = tasks.get(item.getFilepath());
			if(task != null){
				task.cancel();
			}
		}
	}

	// 获取正在上传的文件的列表
	public synchronized List<FileItem> getUploadingFiles() {
		List<FileItem> files = null;
		// An empty table returns null, not an empty list.
		if (null != tasks && tasks.size() == 0) {
			files = null;
		} else {
			files = new ArrayList<FileItem>();
			for (FTPUploadThread task : tasks.values()) {
				files.add(task.getFile());
			}
		}
		return files;
	}

	// 移除一个文件任务
	public synchronized void removeTask(FileItem file, Handler handler) {

		if (null != file) {
			try {
				tasks.remove(file.getFilepath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// -1 tells the handler that no task is left in the table.
		if ((tasks == null || tasks.size() == 0) && handler != null) {
			
			handler.sendEmptyMessage(-1);
		}
	}

	public void sendStateBroadcast(int flag) {
		Intent intent = new Intent(UPSTATE_ACTION);
		intent.putExtra("flag", flag);
		CustomApplication.getInstance().sendBroadcast(intent);
	}

}
