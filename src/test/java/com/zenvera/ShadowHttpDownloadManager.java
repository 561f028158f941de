/*
 * enqueue, query and remove share the static files map, keyed by download id: enqueue fills it,
 * query reads each local filename from it, and remove deletes the file it names. The fetch runs
 * synchronously inside enqueue, so the request's status is final before the completion broadcast
 * is sent.
 */
package com.zenvera;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The download service: on enqueue it fetches the request's URL over HTTP to a file, marks the
 * request successful (failed on an HTTP or I/O error) and sends ACTION_DOWNLOAD_COMPLETE, which
 * idling the main looper delivers. As on a device, removing a download deletes its file.
 */
@Implements(DownloadManager.class)
public class ShadowHttpDownloadManager extends ShadowDownloadManager {
	// Ids start at 0 in each test, so an entry of an earlier test is overwritten, never read.
	private static final Map<Long, File> files = new HashMap<Long, File>();

	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request) {
		// super.enqueue keeps the request, so getRequest(id) can find it, and supplies the id used
		// in the file name.
		long id = super.enqueue(request);
		ShadowRequest shadow = Shadow.extract(request);
		// One cache file per id, such as download-0 and download-1.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-" + id);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
			// Any status outside 200 to 299, such as 404 or 403, becomes an IOException and takes
			// the failure path.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		} catch (IOException e) {
			// Removes a partly written file; the id is still recorded below, so query reports a
			// path that no longer exists.
			file.delete();
			shadow.setStatus(DownloadManager.STATUS_FAILED);
		}
		// Recorded on failure too, so query finds an entry for every enqueued id.
		files.put(id, file);
		// EXTRA_DOWNLOAD_ID tells the receiver which download to query.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		return id;
	}

	@Implementation
	@Override
	protected int remove(long... ids) {
		for (long id : ids) {
			// Deletes the downloaded file before the base class forgets the request; the map entry
			// stays.
			files.get(id).delete();
		}
		return super.remove(ids);
	}

	@Implementation
	@Override
	protected Cursor query(DownloadManager.Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS,
				DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_URI,
				DownloadManager.COLUMN_LOCAL_FILENAME });
		// Only ids named in the query are reported, and an id with no request is skipped.
		for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
			DownloadManager.Request request = getRequest(id);
			if (request != null) {
				ShadowRequest shadow = Shadow.extract(request);
				File file = files.get(id);
				cursor.addRow(new Object[] { shadow.getStatus(), shadow.getTitle(), shadow.getDescription(),
						shadow.getUri(), file.getPath() });
			}
		}
		return cursor;
	}
}
