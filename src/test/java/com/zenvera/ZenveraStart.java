/*
 * Runs either app for a person to watch rather than to assert. client uploads each file named in
 * the files property, downloads those that completed, then deletes them, waiting for one event
 * after each call. iosclient only starts and prints the log. printLog runs after setup, so the
 * start's log is printed in one batch and later lines stream as they are written.
 */
package com.zenvera;

import static com.zenvera.Events.params;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbetix.tiawss3.TiAwsS3Module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts either app on Robolectric: mvn -B test -Dtest=ZenveraStart#client -Dfiles=a,b, or
 * -Dtest=ZenveraStart#iosclient. It prints the runtime's and the module's log and each event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHttpDownloadManager.class)
public class ZenveraStart {
	/** Prints the log of the app's start, and from now on each line as it comes. */
	private static void printLog() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
	}

	/** Does with the S3 module what the app's JavaScript would, against S3 on this machine. */
	@Test
	@Config(manifest = "client/AndroidManifest.xml")
	public void client() throws Exception {
		try (LocalS3 s3 = new LocalS3("zenvera")) {
			ActivityController<com.zenvera.client.ZenveraActivity> app = Robolectric
					.buildActivity(com.zenvera.client.ZenveraActivity.class).setup();
			printLog();
			TiAwsS3Module module = new TiAwsS3Module();
			Events events = new Events(module);
			module.setup(params("accessKey", LocalS3.ACCESS_KEY, "secretKey", LocalS3.SECRET_KEY, "region", "us-east-1"));

			List<String> uploaded = new ArrayList<String>();
			// Each comma-separated path is uploaded under uploads/ plus its file name, tagged with
			// that name; -Dfiles=/tmp/a.png,b.txt gives the keys uploads/a.png and uploads/b.txt.
			for (String file : System.getProperty("files", "").split(",")) {
				String name = new File(file).getName();
				module.upload_no_sdk(params("bucket", s3.bucket, "key", "uploads/" + name, "filename", file, "tag", name));
				// Each upload fires one event; only names that completed go on to download and
				// delete, so a failed upload skips both.
				if (events.next().name().equals("completed")) {
					uploaded.add(name);
				}
			}
			for (String name : uploaded) {
				// The shadow download manager fetches with no signature, so each object is made
				// public first.
				s3.makePublic("uploads/" + name);
				module.download(params("url", s3.url("uploads/" + name), "targetPath", "downloads", "tag", name));
				// Idling delivers the completion broadcast; the download's event that follows is
				// taken only so that Events prints it.
				shadowOf(Looper.getMainLooper()).idle();
				events.next();
			}
			for (String name : uploaded) {
				module.delete_no_sdk(params("bucket", s3.bucket, "key", "uploads/" + name));
				events.next();
			}
			// The activity is destroyed inside the try, while the server still runs.
			app.destroy();
		}
	}

	@Test
	@Config(manifest = "iosclient/AndroidManifest.xml")
	public void iosclient() {
		Robolectric.buildActivity(com.zenvera.iosclient.ZenveraActivity.class).setup();
		printLog();
	}
}
