/*
 * Runs one file's FTP upload on a worker thread, resuming from the size already on the server, and
 * reports the outcome as integer state codes. run() hands the file to upload(), which builds the
 * remote folders, compares remote and local sizes and calls uploadFromOffset() to stream the
 * bytes. Afterwards a completion record is posted over HTTP, the item's state goes through
 * UploadManager's shared DAO, the task leaves UploadManager's table and a broadcast is sent. Every
 * instance shares one static FTP client, and UploadManager runs these tasks on a one-thread pool,
 * so the uploads it submits use that client one after another.
 */
package com.jalrirex.readilyshoot.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ErrorLogInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.database.ArticleDao;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.user.UserSession;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 
 * <p>Title: Ftp上传文件、监控文件传输进度</p>
 * <p>Description: 监控传输文件进度</p>
 */
public class FTPUploadThread extends Thread {
	
	
	/**
	 * Negative, unlike the other codes; createRemoteDirs and upload return it when a folder level
	 * can be neither entered nor created.
	 */
	public static final int CREATE_DIR_FAILED=-11;

	public static final int DIR_READY=91;               // 远程目录存在或者创建成功
	public static final int UPLOAD_SUCCESS=92;          // 上传成功
	public static final int UPLOAD_FAILED=93;  	        // 上传失败
	public static final int FILE_EXISTS=94;             // 远程文件已经存在一样大则不再上传
	public static final int REMOTE_LARGER=95;           // 远程文件大于本地文件，不再上传
	public static final int RESUME_SUCCESS=96;          // 断点续传成功
	public static final int RESUME_FAILED=97;           // 断点续传失败
	public static final int DELETE_REMOTE_FAILED=98;    // 删除远程文件失败

	public static final int UPLOADING=99;               // 上传中
	public static final int UPLOAD_ERROR=100;           // 连接FTP出错
	
	public static final int PENDING=101;

	public static final int QUEUED=102;           		// 已加入到任务队列等待处理

	public static final int ARTICLE_DONE=103;     		// 稿件下的素材上传完毕
	
	public static Context context;
	/**
	 * Static, so each task's login, transfer and disconnect() act on this same connection.
	 */
	public static FTPClient ftpClient = new FTPClient();
	
	private static final Logger logger = LoggerFactory.getLogger();
	
	private FileItem file;
	
	private AticleBean article;
	
	/**
	 * Remote path handed to upload(); UploadManager passes the item's own file path here, so that
	 * string also names the server file.
	 */
	private String filePath;//远程路径

	private final Handler handler;
	
	/**
	 * Set by run() before the transfer and by resumeTask(), cleared by cancel(); volatile so a
	 * cancel from another thread is seen by the copy loop, which stops at the next chunk.
	 */
	volatile boolean running = false;
	
	/**
	 * Holds the latest result code inside run().
	 */
	private int state;
	
	private ArticleDao articleDao;
	
	private String ftpServer;
	private String ftpUsername;
	private String ftpPassword;
	private String ftpPort;

	public FTPUploadThread(FileItem file, String filePath,AticleBean article, Handler handler) {
		this.file = file;
		this.filePath = filePath;
		this.article = article;
		this.handler = handler;
		articleDao = new ArticleDao(CustomApplication.getInstance());
		
		// With no FTP configuration loaded, the four connection settings become empty strings
		// instead of null.
		if(null == CustomApplication.ftpConfig){
			ftpServer = "";
			ftpUsername = "";
			ftpPassword = "";
			ftpPort = "";
		}else{
			ftpServer = CustomApplication.ftpConfig.getFtp_server();
			ftpUsername = CustomApplication.ftpConfig.getFtp_username();
			ftpPassword = CustomApplication.ftpConfig.getFtp_password();
			ftpPort = CustomApplication.ftpConfig.getFtp_port();
		}
	}

	/**
	 * 连接到ftp服务器
	 * @param hostname 地址
	 * @param port 端口
	 * @param username 用户名
	 * @param password 密码
	 * @return 是否连接成功
	 * @throws IOException
	 */
	public boolean connectAndLogin(String hostname, int port, String username,
			String password) throws IOException {

		boolean connected = false;
		if(LogUtils.allowE){
			logger.debug("connect开始=="+",hostname="+hostname+",username="+username);
		}
		// Set before connect: the command channel takes the encoding in force when it connects, so
		// every connection sends the remote names as GBK.
		ftpClient.setControlEncoding("GBK");
		ftpClient.connect(hostname, port);
		// 超时10秒
		ftpClient.setSoTimeout(10 * 1000);
		ftpClient.setConnectTimeout(10 * 1000);
		
		// The greeting reply from connect decides the outcome: login is tried only when that code
		// is a 2xx completion, and on either failure the client is disconnected.
		int replycode = ftpClient.getReplyCode();
		logger.debug("getReplyCode=="+replycode);
		
		if (FTPReply.isPositiveCompletion(replycode) && ftpClient.login(username, password)) {
				
			logger.debug("login成功==");
			connected = true;
		}else{
			logger.debug("connect失败==" + "登陆信息==host==" + hostname+"port=="+port+",username=="+username);
			disconnect();
		}
		return connected;
	}

	/**
	 * 上传文件
	 * @param localfile 本地文件
	 * @param remoteFile 远程文件路径
	 * @return 上传状态码
	 * @throws IOException
	 */
	public int upload(FileItem localfile, String remoteFile) throws IOException {
		// Passive mode, binary type and GBK encoding are applied on each call; binary type keeps
		// server byte counts equal to the local length, which the size comparison below depends
		// on.
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		ftpClient.setControlEncoding("GBK");

		logger.debug("upload====本地文件:" + localfile.getFilepath()+",remote=="+remoteFile);
		// 远程路径中的文件名
		String remoteFileName = remoteFile;
		int result;
		if (remoteFile.contains("/")) {
			
			logger.debug("upload====远程文件是个目录在创建目录");
			
			// Only the last segment is kept, because createRemoteDirs leaves the working folder
			// inside the target folder, so listing, deleting and sending use the bare name;
			// "a/b/c.jpg" gives "c.jpg".
			remoteFileName = remoteFile.substring(remoteFile.lastIndexOf("/") + 1);
			// 创建服务器远程目录结构，创建失败直接返回
			if (createRemoteDirs(remoteFile, ftpClient) == CREATE_DIR_FAILED) {
				
				logger.debug("upload====远程是目录，或者创建远程目录失败");
				return CREATE_DIR_FAILED;
			}
		}
		logger.debug("upload====远程文件不是目录，或者创建远程目录成功，开始检查远程是否存在该文件");
			
		// 检查远程是否存在文件
		FTPFile[] files = ftpClient.listFiles(remoteFileName);
		// Exactly one listing entry counts as an existing copy; zero or several entries lead to a
		// fresh upload from offset 0. Example: remote 4000 bytes against local 10000 resumes at
		// byte 4000, while 10000 against 10000 returns FILE_EXISTS with nothing sent.
		if (files.length == 1) {

			long remoteSize = files[0].getSize();
			// The local size comes from the image path, the same file uploadFromOffset reads.
			File f = new File(localfile.getImagePath());
			long localSize = f.length();
			if (remoteSize == localSize) {
				logger.debug("upload====远程是存在该文件，且大小与本地一样则不再上传");
				result=FILE_EXISTS;
				return result;
			} else if (remoteSize > localSize) {
				logger.debug("upload====远程是存在该文件，且大小大于本地则不再上传");
				result=REMOTE_LARGER;
				return result;
			}
			logger.debug("upload====远程是存在该文件，且大小小于本地文件，开始断点续传");
			// 尝试移动文件内读取指针,实现断点续传
			result = uploadFromOffset(remoteFileName, localfile, ftpClient,
					remoteSize);
			logger.debug("upload====断点续传结果=="+result);
			if(result == RESUME_FAILED){
				logger.debug("upload====断点续传结果为失败==开始准备删除远程文件继续传");
				// 如果断点续传没有成功,删除服务器上文件,重新上传
				if (!ftpClient.deleteFile(remoteFileName)) {
					logger.debug("upload====断点续传结果为失败==删除远程文件失败不再传");
					return DELETE_REMOTE_FAILED;
				}
				logger.debug("upload====断点续传结果为失败==删除远程文件成功继续再传");
				// This restart's code replaces the resume result, so a failed resume followed by a
				// good restart returns UPLOAD_SUCCESS.
				result = uploadFromOffset(remoteFileName, localfile, ftpClient, 0);
			}
		} else {
			result = uploadFromOffset(remoteFileName, localfile, ftpClient, 0);
		}

		return result;
	}

	/**
	 * 断开服务器连接
	 */
	public void disconnect() throws IOException {
		// Checked first, so calling this on a client that is not connected does nothing.
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	/**
	 * 逐级创建远程服务器目录
	 *
	 * @param remote 远程服务器文件绝对路径
	 * @param ftpClient FTPClient 对象
	 * @return 目录创建是否成功
	 * @throws IOException
	 */
	public int createRemoteDirs(String remote, FTPClient ftpClient) throws IOException {
		int result=DIR_READY;
		// Keeps everything up to and including the last slash: "/a/b/c.jpg" gives "/a/b/", while
		// "/x.jpg" gives "/", which skips creation entirely.
		String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
		// 如果远程目录不存在，则逐级创建远程服务器目录
		if (!directory.equalsIgnoreCase("/")
				&& !ftpClient
						.changeWorkingDirectory(directory)) {
			// Walk for "/a/b/": start 1, end 2 gives "a"; then start 3, end 4 gives "b"; then
			// start 5 finds no slash, end is -1, and the loop stops. Each level is entered
			// relative to the one before, so the working folder ends inside the last one.
			int start = 0;
			int end = 0;
			if (directory.startsWith("/")) {
				start = 1;
			}
			end = directory.indexOf("/", start);
			while (true) {
				String subDirectory = remote.substring(start, end);
				// A level that cannot be entered is created and then entered; a failed
				// makeDirectory stops the walk with CREATE_DIR_FAILED, leaving the working folder
				// at the last level reached.
				if (!ftpClient.changeWorkingDirectory(subDirectory)) {
					if (ftpClient.makeDirectory(subDirectory)) {
						ftpClient.changeWorkingDirectory(subDirectory);
					} else {
						LogUtils.e("创建目录失败");
						return CREATE_DIR_FAILED;
					}
				}

				start = end + 1;
				end = directory.indexOf("/", start);
				// 检查所有目录是否创建完毕
				if (end <= start) {
					break;
				}

			}
		}
		return result;
	}

	/**
	 * 开始上传文件
	 * @param remoteFile 远程文件
	 * @param imgitem 本地文件
	 * @param ftpClient ftpclient
	 * @param remoteSize 远程已有文件大小
	 * @return 上传状态码
	 * @throws IOException
	 */
	public int uploadFromOffset(String remoteFile, FileItem imgitem, FTPClient ftpClient, long remoteSize) throws IOException {
		if(LogUtils.allowE) logger.debug("uploadFile===开始上传文件remoteFile="+remoteFile+",远程文件已有大小"+ remoteSize);

		int result;
		File f = new File(imgitem.getImagePath());
		
		// One percent of the local length. For a 250000-byte file step is 2500, so 125000 bytes
		// sent reads as 50; files under 100 bytes give step 0, which both divisions below check
		// for.
		long step = f.length() / 100;
		long process = 0;
		long localreadbytes = 0L;
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		OutputStream out = null;
		// 设置开始上传的位置
		if (remoteSize > 0) {
			ftpClient.setRestartOffset(remoteSize);
			process = step > 0 ? remoteSize / step : 0; // 已达到的百分比
			raf.seek(remoteSize); // 从哪里开始
			localreadbytes = remoteSize;
		}
		try {
			out = ftpClient.appendFileStream(remoteFile);//  在接下来的文件上传中继续追加
			// A null stream means the server refused the transfer; throwing it lets the catch
			// treat it like any other failure: the reader is closed, RESUME_FAILED is set on the
			// field file and broadcast, and an error report is sent.
			if (out == null) {
				throw new IOException(ftpClient.getReplyString());
			}
		} catch (Exception e) {
			raf.close();
			e.printStackTrace();
			logger.debug("uploadFile===获取上传流异常e==" + e.getMessage());

			file.setUpstate(RESUME_FAILED);
			sendStateBroadcast(RESUME_FAILED);
			
			reportError("uploadFile===获取上传流异常e==" + e.getMessage());
			
			return RESUME_FAILED;
		}
		if(LogUtils.allowE) logger.debug("uploadFile===获取上传流正常");
		// Data is sent in 16 KB chunks.
		byte[] bytes = new byte[1024 * 16];

		int c;
		while ((c = raf.read(bytes)) != -1) {
			
			// Checked after a chunk is read but before it is written, so a cancel sends whole
			// chunks only and falls through to the normal close below.
			if(!running){
				break;
			}
			
			try {
				out.write(bytes, 0, c);
			} catch (IOException e) {
				raf.close();
				out.close();
				throw e;
			}
			localreadbytes += c;
			// Step 0 means a file under 100 bytes, so any chunk counts as 100.
			long nowProcess = step > 0 ? localreadbytes / step : 100;
			// Only a change in whole percent updates the item, its DAO row and the broadcast, so
			// there is about one update per percent.
			if (nowProcess != process) {

				process = nowProcess;
				// 更新百分比
				LogUtils.e("上传进度:" +process);
				if(LogUtils.allowE) logger.debug("上传进度:" +process);

				imgitem.setNowPostion(localreadbytes);
				imgitem.setProgress(process>100?100:process);
				
				if(process >= 100){
					imgitem.setUpstate(UPLOAD_SUCCESS);
				}

				// The DAO exists only after UploadManager has been created, so the refresh is
				// skipped before then.
				if (null != UploadManager.fileItemDao) {
					
					UploadManager.fileItemDao.refresh(imgitem);
				}
				sendStateBroadcast(UPLOADING);
			}
		}
		out.flush();
		raf.close();
		out.close();

		// Reads the server's final reply for the transfer once the stream is closed; the outcome
		// then maps to a resume code or a fresh-upload code by whether an offset was used.
		boolean result2 = ftpClient.completePendingCommand();
		if (remoteSize > 0) {
			if (result2) {
				result = RESUME_SUCCESS;
			} else {
				result =  RESUME_FAILED;
			}
		} else {
			if (result2) {
				result = UPLOAD_SUCCESS;
			} else {
				result =  UPLOAD_FAILED;
			}
		}
		// A cancelled transfer reports UPLOAD_FAILED even when the server took the partial data.
		if (!running) {
			result = UPLOAD_FAILED;
		}
		if(LogUtils.allowE) logger.debug("上传结果:" +"是否成功"+result2);
		return result;
	}

	public void cancel() {
		running = false;
	}

	/**
	 * 上传任务线程
	 * 
	 *    1.进度已满时只上传日志
	 *    2.否则上传文件，成功后上传日志
	 *    3.更新状态，检查稿件是否全部上传完毕
	 *    4.关闭连接
	 */
	@Override
	public void run() {
		
		try {
			if(LogUtils.allowE) logger.debug("======================================");
			// An item already at 100 percent skips the transfer and only posts the completion
			// record, then leaves the task table.
			if(file.getProgress() >= 100){
				file.setProgress(100);
				boolean isSuccess = uploadLogFile(file);
				if(isSuccess){
					file.setUpstate(UPLOAD_SUCCESS);
				}else{
					file.setUpstate(UPLOAD_FAILED);
				}
				UploadManager.getInstance().removeTask(file, handler);
				sendStateBroadcast(FTPUploadThread.UPLOADING);
			}else{
				// running must be true before upload(), since the copy loop stops as soon as it
				// reads false.
				state = UPLOADING;
				file.setUpstate(state);
				running = true;
				if(LogUtils.allowE) logger.debug("上传开始");
				
				state = upload(file, filePath);
				if(LogUtils.allowE) logger.debug("上传完判断上传状态"+state);
				
				try {
					
					if (state == FTPUploadThread.RESUME_SUCCESS || state == FTPUploadThread.UPLOAD_SUCCESS) {
						// 上传成功
						if(LogUtils.allowE) logger.debug("上传成功开始上传日志");
						
						UploadManager.getInstance().removeTask(file, handler);
						// 上传完成后上传日志
						boolean isSuccess = uploadLogFile(file);
						// A failed completion record turns a good transfer into UPLOAD_FAILED.
						if(!isSuccess){
							state = FTPUploadThread.UPLOAD_FAILED;
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					state = FTPUploadThread.UPLOAD_FAILED;
					logger.debug("日志上传结束：********************************");
				}
				file.setUpstate(state);
				UploadManager.fileItemDao.refresh(file);
				
				sendStateBroadcast(FTPUploadThread.UPLOADING);
				
				// The DAO call above saw RESUME_SUCCESS as is; only the item in memory is then
				// changed to UPLOAD_SUCCESS.
				if (state == FTPUploadThread.RESUME_SUCCESS || state == FTPUploadThread.UPLOAD_SUCCESS) {
					// 上传成功
					file.setUpstate(UPLOAD_SUCCESS);
				}
				
				// Removing a second time does no harm: a missing key leaves the map unchanged.
				UploadManager.getInstance().removeTask(file, handler);
				isAllUploaded(article, handler);
				disconnect();
				logger.debug("关闭连接：");
			}
		} catch (IOException e) {
			
			String error = "当前进度=="+file.getProgress()+"_连接FTP出错："+e.getMessage();
			logger.debug("连接FTP出错："+error);
			try {
				disconnect();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			file.setUpstate(UPLOAD_ERROR);
			UploadManager.fileItemDao.refresh(file);
			
			logger.debug("连接FTP出错 判断上传进度："+file.getProgress());
			
			// A file cut off before 100 percent marks its article with needSubmit 2, in memory and
			// in the database; one already at 100 is stored as UPLOAD_FAILED with progress pinned
			// at 100.
			if(file.getProgress() < 100){
				
				AticleBean aticle = file.getActicle();
				if(aticle != null){
					aticle.setNeedSubmit(2);
					articleDao.updateColumn(aticle,"needSubmit",2);
				}
			}else{
				file.setProgress(100);
				file.setUpstate(UPLOAD_FAILED);
				UploadManager.fileItemDao.refresh(file);
				
				UploadManager.getInstance().removeTask(file,handler);
			}
			sendStateBroadcast(UPLOAD_ERROR);
			UploadManager.getInstance().removeTask(file,handler);
			
			reportError("当前文件进度"+file.getProgress()+"_"+error);

		}
	}
	
	/**
	 * Returns false at the first file that has a local image path, is under 100 percent and has no
	 * file URL; a file with a URL counts as done whatever its progress. Otherwise returns true,
	 * and sends ARTICLE_DONE only when needSubmit is 1 and a handler is given. A null article or
	 * file list counts as finished without a message.
	 */
	public synchronized boolean isAllUploaded(AticleBean aticle, Handler handler) {
		
		if(aticle == null || aticle.getFiles() == null){
			return true;
		}
		
		boolean isOver = true;
		
		for(FileItem file:aticle.getFiles()){
			
			if(ObjTool.isNotNull(file.getImagePath()) && file.getProgress() < 100 && !ObjTool.isNotNull(file.getFileurl())){
				
				return false;
			}
		}
		LogUtils.e(aticle.getArticle_id()+"==isOver="+isOver);
		if(aticle.getNeedSubmit() == 1 && isOver&&handler != null){
			
			LogUtils.e("isOver"+aticle.getArticle_id());
			handler.sendEmptyMessage(ARTICLE_DONE);
		}
		
		return true;
	}
	
	/**
	 * Reports the finished file to the API by its file path; true only for HTTP 200 with a JSON
	 * body whose result is 1, while a null response, any other status, an empty body, another
	 * result or an IOException gives false.
	 */
	private boolean uploadLogFile(FileItem file) {
		

		boolean success = false;
		String filenameVideo = file.getFilepath();
		LogUtils.e("filenameVideo==log:" + filenameVideo);
		Response res;
		try {
			
			res = ReadilyShootApi.getInstance().uploadVideoComplete(filenameVideo, null);
			if(res==null){
				return success;
			}
			
			int suc=res.code();
			if(suc!=200){
				res.close();
			}
			
			if(suc==200){
				String jsonStr=res.body().string();
				if(ObjTool.isNotNull(jsonStr)){

					SingleResult<String> result = JSON.parseObject(jsonStr, new TypeReference<SingleResult<String>>(){}.getType());
					LogUtils.e("log_upload_result=="+result);
					if(result != null && result.getResult() == 1){
						success = true;
						LogUtils.e("log_upload=="+result.toString());
						if(LogUtils.allowE) logger.debug("日志上传成功："+filenameVideo);
						
						LogUtils.e("filenameVideo==log:"+filenameVideo+"===");
					}
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();	
		}
		
		
		return success;
	}

	/**
	 * Sends the message with the current user's id, name and nickname to the error log under this
	 * class's name; any exception is printed and swallowed, so reporting does not break the upload
	 * path.
	 */
	private void reportError(String error) {
		try {
			ErrorLogInfo errorInfo = new ErrorLogInfo();
			errorInfo.setInfo(error);
			errorInfo.setUserId(UserSession.getUserId()+"");
			errorInfo.setPhoneNum(UserSession.getCurrentUser().getUsername());
			errorInfo.setUserName(UserSession.getCurrentUser().getNickname());
			MATool.getInstance().sendErrorLog(FTPUploadThread.class.getCanonicalName(), JSONHelper.toJSON(errorInfo));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static enum DownloadStatus {
		Remote_File_Noexist, // 远程文件不存在
		
		Local_Bigger_Remote, // 本地文件大于远程文件
		
		Download_From_Break_Success, // 断点下载文件成功
		Download_From_Break_Failed, // 断点下载文件失败
		
		Download_New_Success, // 全新下载文件成功
		Download_New_Failed; // 全新下载文件失败
	}

	public FileItem getFile() {
		return file;
	}

	public void setFile(FileItem file) {
		this.file = file;
	}
	
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Only sets the flag; no transfer is started here.
	 */
	public void resumeTask(){
		running = true;
	}
	
	/**
	 * Uses the same action as UploadManager.UPSTATE_ACTION; receivers read the state code from the
	 * "flag" extra.
	 */
	public void sendStateBroadcast(int flag) {
		Intent intent = new Intent("com.xztv.maomaoyan.upstate");
		intent.putExtra("flag", flag);
		CustomApplication.getInstance().sendBroadcast(intent);
	}
}
