/*
 * Exposes Amazon S3 upload, delete and download to a Titanium app, reporting each result as a
 * "completed" or "failure" event that carries a type, a success flag and the key, filename or tag.
 * setup() must run first: it builds the shared S3Store from access key, secret and region, keeps
 * the session token sent as the x-amz-security-token header, and registers one download-complete
 * receiver. Uploads run on a new thread and, like deletes, pass through synchronized methods,
 * because each call sets the bucket on the single shared store before its request. Downloads are
 * queued with the system DownloadManager, and the receiver later copies each finished file into
 * the app data directory under the request's target path.
 */
package com.ixbetix.tiawss3;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.amazon.s3shell.S3Store;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiFileHelper;

@Kroll.module
public class TiAwsS3Module extends KrollModule {
	private static final String LCAT = "TiAwsS3Module";
	private static final boolean DBG = TiConfig.LOGD;

	Activity activity;
	/**
	 * Set by download() before enqueueing; the receiver queries it, so it must already exist when
	 * a completion broadcast arrives.
	 */
	private DownloadManager dm;
	private long enqueue;
	private BroadcastReceiver downloadReceiver;

	/**
	 * Base directory for finished downloads; set in setup() and joined with each request's
	 * description (its target path).
	 */
	private File appDataDir;

	private String username;
	private String secret;
	private String region;
	/**
	 * May be null; it is still put into every request's header list as a one-element list.
	 */
	private String session_token;

	/**
	 * Guards receiver registration and also acts as download()'s check that setup() has run.
	 */
	private boolean isReceiverSetup = false;
	private S3Store s3;

	public TiAwsS3Module() {
		super();
	}

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app) {
	}

	@Kroll.method
	public synchronized void delete_no_sdk(HashMap params) {
		/*
		 * params: bucket (String) key(String)
		 * Note that key is actually path and filename together
		 */

		String bucket = (String) params.get("bucket");
		String key = (String) params.get("key");

		Log.d(LCAT, "[S3 Module] S3 delete started, key: " + key);

		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		// A new header map is built per request, so a token changed by a later setup() applies
		// from the next call on.
		headers.put("x-amz-security-token", Collections.singletonList(session_token));
		Log.d(LCAT, "[S3 Module] S3 delete token set: " + (session_token != null));

		// setBucket changes the shared store, which is why this method and the upload worker are
		// synchronized.
		s3.setBucket(bucket);
		try {
			// A false return and an IOException both fire the same "failure" payload; only a true
			// return reaches "completed".
			if (!s3.deleteItem(key, headers)) {
				Log.d(LCAT, "[S3 Module] S3 delete failed, key: " + key);
				
				KrollDict event = new KrollDict();
				event.put("type", "delete");
				event.put("success", false);
				event.put("key", key);

				fireEvent("failure", event);
			    
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LCAT, "[S3 Module] exception: " + e.getMessage());
			Log.d(LCAT, "[S3 Module] S3 delete failed, key: " + key);

			KrollDict event = new KrollDict();
			event.put("type", "delete");
			event.put("success", false);
			event.put("key", key);

			fireEvent("failure", event);
			return;
		}

		KrollDict event = new KrollDict();
		event.put("type", "delete");
		event.put("success", true);
		event.put("key", key);

		fireEvent("completed", event);

		Log.d(LCAT, "[S3 Module] S3 delete completed, key: " + key);
	}

	@Kroll.method
	public void upload_no_sdk(final HashMap p) {
		Runnable r = new Runnable() {

			public void run() {
				upload_no_sdk_internal(p);
			}

		};
		// spawn a thread to do the uploading part
		new Thread(r).start();
	}

	// Uploads and deletes take turns, as they share the store and its bucket.
	public synchronized void upload_no_sdk_internal(HashMap params) {

		/*
		 * params: bucket (String) key(String)
		 * Note that key is actually path and filename together
		 */

		String bucket = (String) params.get("bucket");
		String key = (String) params.get("key");
		s3.setBucket(bucket);

		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		headers.put("x-amz-security-token", Collections.singletonList(session_token));

		String filePath = ((String) params.get("filename"));
		String tag = (String) params.get("tag");
		String filename = filePath;
		if (filePath.startsWith("file://")) {
			filePath = filePath.substring(7);
		}

		Log.d(LCAT, "[S3 Module] S3 file upload started, key: " + key + ",filename: " + filename);

		File myfile = new File(filePath);

		byte[] data;
		try {
			data = readFile(myfile);
			// Sends the whole file as one byte array with an empty content type; failure is
			// signalled by result "failed", whose statusCode, error and message are forwarded in
			// the event.
			Map<String, String> result = s3.storeItem(key, data, "", headers);
			if ("failed".equals(result.get("result"))) {
				Log.d(LCAT, "[S3 Module] S3 upload failed, key: " + key + ",filename: " + filename);

				KrollDict event = new KrollDict();
				event.put("type", "upload");
				event.put("success", false);
				event.put("filename", filename);
				event.put("tag", tag);
				event.put("code", result.get("statusCode"));
				event.put("error", result.get("error"));
				event.put("message", result.get("message"));
				
				fireEvent("failure", event);

				return;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LCAT, "[S3 Module] exception: " + e.getMessage());

			Log.d(LCAT, "[S3 Module] failed to load file, filename: " + filePath);
			Log.d(LCAT, "[S3 Module] S3 upload failed, key: " + key + ",filename: " + filename);

			KrollDict event = new KrollDict();
			event.put("type", "upload");
			event.put("success", false);
			event.put("filename", filename);
			event.put("tag", tag);
			event.put("error", e.getMessage());

			fireEvent("failure", event);

			return;
		}


		Log.d(LCAT, "[S3 Module] S3 file upload completed, key: " + key + ",filename: " + filename);

		KrollDict event = new KrollDict();
		event.put("type", "upload");
		event.put("success", true);
		event.put("filename", filename);
		event.put("tag", tag);

		fireEvent("completed", event);

	}

	@Kroll.method
	public void setup(HashMap params) {

		Log.d(LCAT, "[S3 Module] setup init");

		this.username = (String) (params.get("accessKey"));
		this.secret = (String) (params.get("secretKey"));
		this.region = (String) (params.get("region"));
		this.session_token = (String) (params.get("sessionToken"));

		if ((this.username != null) && (this.secret != null) && (this.region != null)) {
			s3 = new S3Store(region, username, secret);
		} else {
			Log.d(LCAT, "[S3 Module] setup FAIL no key,password or region specified");
		}

		// Resolve the app data directory as an absolute path
		appDataDir = new TiFileHelper(TiApplication.getInstance().getApplicationContext()).getDataDirectory(false);

		setupReceiver();
	}
	

	@Kroll.method
	public void upload(HashMap params) {
		upload_no_sdk(params);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(LCAT, "[S3 Module] [MODULE LIFECYCLE EVENT] destroy");

		// Unregisters only what setupReceiver registered, since unregistering an unknown receiver
		// throws; clearing the flag lets a later setup() register again.
		if (isReceiverSetup) {
			TiApplication
					.getInstance()
					.getApplicationContext()
					.unregisterReceiver(downloadReceiver);
			isReceiverSetup = false;
		}

		super.onDestroy(activity);
	}

	private void setupReceiver() {
		// Registers the receiver at most once, however often setup() runs, until onDestroy
		// unregisters it.
		if (!this.isReceiverSetup) {

			// Set before registration so a repeated setup() call never adds a second receiver.
			this.isReceiverSetup = true;

			this.downloadReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (DownloadManager.ACTION_DOWNLOAD_COMPLETE
							.equals(action)) {
						// Defaults to 0 when the extra is missing, which then matches no row and
						// fires nothing.
						long downloadId = intent.getLongExtra(
								DownloadManager.EXTRA_DOWNLOAD_ID, 0);
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						Cursor c = dm.query(query);
						// No row for the id means no event at all and the cursor is just closed.
						if (c.moveToFirst()) {

							int columnIndex = c
									.getColumnIndex(DownloadManager.COLUMN_STATUS);
							if (DownloadManager.STATUS_FAILED == c
									.getInt(columnIndex)) {

								// The title column returns the tag that download() stored with
								// setTitle.
								String titleString = c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_TITLE));

								Log.d(LCAT, "[S3 Module] Download failed, tag: "
										+ titleString);

								KrollDict event = new KrollDict();
								event.put("type", "download");
								event.put("success", false);
								event.put("tag", titleString);

								fireEvent("failure", event);
							}

							if (DownloadManager.STATUS_SUCCESSFUL == c
									.getInt(columnIndex)) {

								// Description holds the targetPath given to download(); the URI
								// still contains the dummy query parameter, which
								// getFileNameFromUrl strips.
								String targetPath = c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
								String uriString = c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_URI));
								String localFileString = c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
								String titleString = c.getString(c
										.getColumnIndex(DownloadManager.COLUMN_TITLE));

								Log.d(LCAT, "[S3 Module] Download success, tag: "
										+ titleString);

								File toDir = new File(appDataDir, targetPath);

								File from = new File(localFileString);

								// E.g. targetPath "img" and URI ".../photo.jpg?dummy=123456" give
								// appDataDir/img/photo.jpg.
								File toFile = new File(appDataDir, targetPath
										+ "/" + getFileNameFromUrl(uriString));

								if (!toDir.exists()) {
									if (toDir.mkdirs()) {
										Log.d(LCAT, "[S3 Module] Directory  Created");
									}
								}

								try {
									FileUtils.copyFile(from, toFile);
								} catch (Exception e) {
									e.printStackTrace();
									Log.d(LCAT, "[S3 Module] Download copy failed, tag: "
											+ titleString);

									KrollDict event = new KrollDict();
									event.put("type", "download");
									event.put("success", false);
									event.put("tag", titleString);

									fireEvent("failure", event);
									// Closed here because the return skips the close after this
									// block.
									c.close();
									return;
								} finally {
									// Runs on success and failure alike; DownloadManager.remove
									// also deletes the downloaded file, so the copy at toFile is
									// the only one left.
									dm.remove(downloadId);
								}

								KrollDict event = new KrollDict();
								event.put("type", "download");
								event.put("success", true);
								event.put("tag", titleString);
								event.put("filename", toFile.getAbsolutePath());

								fireEvent("completed", event);

							}

						}
						c.close();
					}
				}
			};
			TiApplication.getInstance().getApplicationContext()
					.registerReceiver(this.downloadReceiver, new IntentFilter(
							DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			
			Log.d(LCAT, "[S3 Module] receiver setup complete");	
		}

	}

	@Kroll.method
	public void disableCache() {
	}

	/**
	 * Joins the parts with File, e.g. ("/sdcard", "a/b") gives "/sdcard/a/b"; no arguments gives
	 * "".
	 */
	public static String combinePaths(String... paths) {
		if (paths.length == 0) {
			return "";
		}

		File file = new File(paths[0]);

		for (int i = 1; i < paths.length; i++) {
			file = new File(file, paths[i]);
		}

		return file.getPath();
	}

	/**
	 * For ".../photo.jpg?dummy=123456" the base name is "photo" and the extension
	 * "jpg?dummy=123456", cut at "?" to give "photo.jpg". An empty base name, or a null URL (the
	 * NullPointerException from split is caught), yields "".
	 */
	private String getFileNameFromUrl(String urlStr) {
		String baseName = FilenameUtils.getBaseName(urlStr);
		String extension = FilenameUtils.getExtension(urlStr);

		try {
			extension = extension.split("\\?")[0];
			if (!baseName.isEmpty()) {
				return (baseName + "." + extension);
			}
		} catch (NullPointerException e) {

		}

		return "";
	}

	/**
	 * Appends name=value with "?" or "&" depending on whether a query exists, inserting it before
	 * any "#fragment", e.g. "h/f#x" plus dummy=1 gives "h/f?dummy=1#x".
	 */
	public String addParameter(String URL, String name, String value) {
		int qpos = URL.indexOf('?');
		int hpos = URL.indexOf('#');
		char sep = qpos == -1 ? '?' : '&';
		String seg = sep + URLEncoder.encode(name) + '='
				+ URLEncoder.encode(value);
		return hpos == -1 ? URL + seg : URL.substring(0, hpos) + seg
				+ URL.substring(hpos);
	}

	@Kroll.method
	public void download(HashMap params) {

		// Without the receiver, completion would never be handled, so the request is not queued.
		if (!isReceiverSetup) {
			Log.d(LCAT, "[S3 Module] ABORTING, did not call setup() first");
			return;
		}

		String filePath;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.d(LCAT, "[S3 Module] using external storage directory");
			filePath = combinePaths(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), (String) params.get("targetPath"));
		} else {
			Log.d(LCAT, "[S3 Module] using app data directory");
			filePath = combinePaths(Environment.getDataDirectory()
					.getAbsolutePath(), (String) params.get("targetPath"));
		}

		this.activity = TiApplication.getInstance().getAppCurrentActivity();

		// Obtained through the current activity, so an activity must be in the foreground when
		// download() is called.
		this.dm = (DownloadManager) this.activity
				.getSystemService(Context.DOWNLOAD_SERVICE);

		String url = (String) params.get("url");

		// Adds dummy=<current time in milliseconds>, so every request's URL differs even for the
		// same object.
		url = addParameter(url, "dummy", Long.toString(new Date().getTime()));
		
		Uri uri = Uri.parse(url);

		DownloadManager.Request request = new DownloadManager.Request(uri);
		Log.d(LCAT, "[S3 Module] S3 file download started, url: " + url);

		// Description and title carry targetPath and tag to the receiver, which reads them back
		// from COLUMN_DESCRIPTION and COLUMN_TITLE.
		request.setDescription((String) params.get("targetPath"));
		request.setTitle((String) params.get("tag"));
		request.setVisibleInDownloadsUi(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// Only the last id is kept; the receiver takes the id from each broadcast instead.
		this.enqueue = this.dm.enqueue(request);
	}

	public static byte[] readFile(String file) throws IOException {
		return readFile(new File(file));
	}

	/**
	 * Reads the whole file into memory in one array. A length that does not fit in an int is
	 * caught by comparing the cast with the original, e.g. 3 GB wraps to a negative int and
	 * throws; the file is closed on every path.
	 */
	public static byte[] readFile(File file) throws IOException {
		// Open file
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try {
			long longlength = f.length();
			int length = (int) longlength;
			if (length != longlength)
				throw new IOException("File size >= 2 GB");
			// Read file and return data
			byte[] data = new byte[length];
			f.readFully(data);
			return data;
		} finally {
			f.close();
		}

	}
}
