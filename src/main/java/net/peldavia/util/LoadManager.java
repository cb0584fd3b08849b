/*
 * Holds one shared app-update session: setData stores the download URL, title and file name and
 * builds a system download request aimed at the public Downloads folder. The other methods then
 * read that shared state. checkUpdate shows a modal prompt whose confirm button hands the same
 * three values to DownloadService. enqueue queues the prepared request and keeps its id.
 * onDownloadComplete matches that id, reads the local path back from the download manager and
 * opens the package installer. setData must run first, because every other method dereferences the
 * fields it fills.
 */
package net.peldavia.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import net.peldavia.open.android.lib.util.L;
import net.peldavia.service.DownloadService;

public class LoadManager {
	private DownloadManager.Request mRequest;
	private File saveFile;
	private Context mContext;
	/**
	 * The caller's own context is held weakly so that a passed-in activity can still be collected,
	 * and it is used only to build the dialog; mContext holds the application context for starting
	 * services and activities later.
	 */
	private WeakReference<Context> mDialogContext;
	private static LoadManager mLoadManager;
	private DownloadManager downloadManager;
	private String saveFileName;
	private String mUrl;
	private String mTitle;
	private long mTaskId;

	private LoadManager() {
	}

	/**
	 * Lazily creates one shared instance on first call, so state set through setData on it is
	 * visible to every later caller.
	 */
	public static LoadManager getInstance() {
		if (mLoadManager == null) {
			mLoadManager = new LoadManager();
		}
		return mLoadManager;
	}

	/** 初始化信息 */
	public void setData(Context mContext, String url, String title,
			String apkName) {
		// The request's destination is the public Downloads directory plus apkName; for example,
		// apkName "app.apk" saves to Downloads/app.apk, and getSaveFile and installLocApp use that
		// same path.
		this.mContext = mContext.getApplicationContext();
		this.mDialogContext = new WeakReference<Context>(mContext);
		this.mUrl = url;
		this.mTitle = title;
		this.saveFileName = apkName;
		downloadManager = (DownloadManager) this.mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		mRequest = new DownloadManager.Request(uri);
		mRequest.setTitle(title);

		saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
		mRequest.setDestinationUri(Uri.fromFile(saveFile));
	}

	/** 重设获取该实例的Context */
	public void resetContext(Context mContext) {
		// Replaces both contexts but keeps the request, URL and task id, so a new activity can
		// reuse the session that an earlier one set up.
		this.mContext = mContext.getApplicationContext();
		this.mDialogContext = new WeakReference<Context>(mContext);
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate() {
		// mDialogContext.get() returns null once the context given to setData or resetContext has
		// been garbage-collected.
		AlertDialog.Builder builder = new AlertDialog.Builder(mDialogContext.get());
		builder.setTitle("提示：");
		builder.setMessage("有最新的软件包哦，亲快下载吧~");
		// 更新
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The download itself is delegated to DownloadService using the URL, title
						// and file name from setData; nothing is enqueued here.
						Intent intent=new Intent(mContext,DownloadService.class);
						intent.putExtra("url", mUrl);
						intent.putExtra("title", mTitle);
						intent.putExtra("apkName", saveFileName);
						mContext.startService(intent);
						// The listener runs after either button, so the caller carries on
						// whichever choice the user made.
						if(onCheckBtnClickListener!=null){
							onCheckBtnClickListener.onClick();
						}
					}
				});
		// 稍后更新
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(onCheckBtnClickListener!=null){
					onCheckBtnClickListener.onClick();
				}
			}
		});
		// Cancelling is turned off on both the builder and the dialog, and outside touches are
		// ignored, so only the two buttons dismiss it.
		builder.setCancelable(false);

		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(false);
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}
	
	private OnCheckBtnClickListener onCheckBtnClickListener;
	
	public void setOnCheckBtnClickListener(OnCheckBtnClickListener onCheckBtnClickListener){
		this.onCheckBtnClickListener=onCheckBtnClickListener;
	}
	
	public interface OnCheckBtnClickListener{
		public void onClick();
	}

	/**
	 * @param type
	 *            DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.
	 *            NETWORK_WIFI
	 */
	public void setAllowNetworkTypes(int type) {
		mRequest.setAllowedNetworkTypes(type);
	}

	/**
	 * @return 返回下载文件
	 */
	public File getSaveFile() {
		return saveFile;
	}

	/**
	 * 将要下载的任务加入队列
	 */
	public void enqueue() {
		//如果存在文件，先删除文件，再下载
		File file=saveFile;
		// Any earlier file at saveFile is removed before queuing, and the delete result is not
		// checked; the returned id is kept so that onDownloadComplete and getDownloadFileInfo can
		// refer to this download.
		if (file.exists()) {
			file.delete();
		}
		this.mTaskId = downloadManager.enqueue(mRequest);
	}

	/**
	 * 下载完成时回调，若为当前任务则读取下载文件路径并安装
	 * @param downloadId 完成的任务id
	 */
	public void onDownloadComplete(long downloadId) {
		// Completions from other downloads are ignored. On a match, saveFileName is overwritten
		// with the local file name the download manager reports, so installApk opens that path; if
		// the cursor is null or has no row, the name from setData is kept.
		if (mTaskId == downloadId) {
			DownloadManager.Query myDownloadQuery = new DownloadManager.Query();  
			//set the query filter to our previously Enqueued download  
			myDownloadQuery.setFilterById(mTaskId);  
			//Query the download manager about downloads that have been requested.  
			Cursor myDownload = downloadManager.query(myDownloadQuery);  
			if(myDownload != null) {  
			    if(myDownload.moveToNext()) {  
			            //retrieve the relevant columns for the download  
			            int filenameIndex = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);  
			            int filepathIndex = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI); 
			            saveFileName = myDownload.getString(filenameIndex);  
			            String filepath = myDownload.getString(filepathIndex);  
			            L.e(filepath + "--" +saveFileName);
			    }  
			    myDownload.close();
			}  
			// installApk is called even when the query returned nothing; it simply returns if no
			// file exists at saveFileName.
			installApk();
		}
	}

	/**下载的notification被点击时*/
	public void onNotificationClick(long[] mTaskIds) {
		for (long taskId : mTaskIds) {
			if (taskId == mTaskId) {
			}
		}
	}

	/**获取下载的文件的流 */
	public ParcelFileDescriptor getDownloadFileInfo() {
		// The result is null when the download manager cannot open the file for mTaskId.
		ParcelFileDescriptor descriptor = null;
		try {
			descriptor = downloadManager.openDownloadedFile(mTaskId);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return descriptor;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context, not an
	 * activity.
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
	
	/**安装本地应用*/
	public void installLocApp(){
		// Unlike installApk, this uses saveFile from setData directly and does not check that the
		// file exists.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + saveFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

}
