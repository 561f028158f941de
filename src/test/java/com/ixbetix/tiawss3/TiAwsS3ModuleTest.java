/*
 * Drives TiAwsS3Module's setup, upload, upload_no_sdk, delete_no_sdk and download under
 * Robolectric against LocalS3, and checks results in two ways: the "completed" and "failure"
 * events that Events queues, and the bucket contents read straight from the jclouds store. Each
 * test gets a new LocalS3, then a set-up client ZenveraActivity, then a new module. stopServer
 * shuts the server down afterwards. Downloads go through ShadowHttpDownloadManager, whose
 * completion broadcast arrives only when a test idles the main looper, so download tests idle it
 * before waiting for an event.
 */
package com.ixbetix.tiawss3;

import static com.zenvera.Events.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.zenvera.Events;
import com.zenvera.Events.Event;
import com.zenvera.LocalS3;
import com.zenvera.ShadowHttpDownloadManager;
import com.zenvera.client.ZenveraActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.appcelerator.titanium.util.TiFileHelper;
import org.jclouds.blobstore.domain.Blob;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

/** The module as the client app makes it, against S3 on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = "client/AndroidManifest.xml", shadows = ShadowHttpDownloadManager.class)
public class TiAwsS3ModuleTest {
	/**
	 * Rebuilt for each test, so every test starts with one empty bucket named zenvera on a fresh
	 * port.
	 */
	private LocalS3 s3;
	/**
	 * Kept so tests can destroy the activity and see what the module leaves registered with it.
	 */
	private ActivityController<ZenveraActivity> app;
	private TiAwsS3Module module;
	private Events events;

	@Before
	public void startApp() throws Exception {
		// Created before the module because LocalS3 sets the s3.endpoint property that points
		// S3Store at this server.
		s3 = new LocalS3("zenvera");
		app = Robolectric.buildActivity(ZenveraActivity.class).setup();
		module = new TiAwsS3Module();
		// Listeners are attached before any module call, so no event is missed.
		events = new Events(module);
	}

	@After
	public void stopServer() throws Exception {
		// Closing also clears s3.endpoint, so a later test never reaches this stopped server.
		s3.close();
	}

	/**
	 * Only the secret varies. LocalS3.SECRET_KEY gives signatures the proxy accepts; any other
	 * string gives ones it rejects, which deleteWithAWrongSecretFails relies on.
	 */
	private void setup(String secretKey) {
		module.setup(params("accessKey", LocalS3.ACCESS_KEY, "secretKey", secretKey, "region", "us-east-1",
				"sessionToken", "session-token"));
	}

	private static String file(String text) throws IOException {
		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/**
	 * Seeds an object straight into the jclouds store, bypassing both the proxy and the module.
	 */
	private void put(String key, String text) {
		s3.store.putBlob(s3.bucket, s3.store.blobBuilder(key).payload(text.getBytes(StandardCharsets.UTF_8)).build());
	}

	/**
	 * Reads an object straight from the store; null means the key is absent, which is how tests
	 * show that a failed upload or a delete left nothing.
	 */
	private byte[] stored(String key) throws IOException {
		Blob blob = s3.store.getBlob(s3.bucket, key);
		if (blob == null) {
			return null;
		}
		try (InputStream in = blob.getPayload().openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Counts every receiver on the application whose filter has ACTION_DOWNLOAD_COMPLETE, whoever
	 * registered it.
	 */
	private int downloadReceivers() {
		return (int) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
	}

	@Test
	public void uploadStoresTheFileAndFiresCompleted() throws Exception {
		setup(LocalS3.SECRET_KEY);
		String filename = "file://" + file("hello");
		module.upload(params("bucket", s3.bucket, "key", "uploads/a.txt", "filename", filename, "tag", "t1"));

		Event event = events.next();
		assertEquals("completed", event.name());
		assertEquals("upload", event.data().get("type"));
		assertEquals("t1", event.data().get("tag"));
		assertEquals(filename, event.data().get("filename"));
		assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), stored("uploads/a.txt"));
	}

	@Test
	public void uploadsToTwoBucketsAtOnceEachStoreInTheirOwn() throws Exception {
		s3.store.createContainerInLocation(null, "other");
		setup(LocalS3.SECRET_KEY);
		// The first file is 1 << 24 = 16,777,216 bytes and the second one byte. The checks only
		// need two completed events and each object in its own bucket, so they hold whichever
		// upload finishes first.
		module.upload_no_sdk(params("bucket", s3.bucket, "key", "a.txt", "filename", file("a".repeat(1 << 24)), "tag", "a"));
		module.upload_no_sdk(params("bucket", "other", "key", "b.txt", "filename", file("b"), "tag", "b"));

		assertEquals("completed", events.next().name());
		assertEquals("completed", events.next().name());
		assertNotNull(stored("a.txt"));
		// The first object must not appear in other, so one call's bucket did not leak into the
		// other.
		assertNull(s3.store.getBlob("other", "a.txt"));
	}

	@Test
	public void uploadToAMissingBucketFailsWithTheErrorFromS3() throws Exception {
		setup(LocalS3.SECRET_KEY);
		// No bucket named missing exists, so the proxy answers 404 NoSuchBucket; the failure event
		// must carry S3's status code, error code and message.
		module.upload_no_sdk(params("bucket", "missing", "key", "a.txt", "filename", file("x"), "tag", "t2"));

		Event event = events.next();
		assertEquals("failure", event.name());
		assertEquals("t2", event.data().get("tag"));
		assertEquals("404", event.data().get("code"));
		assertEquals("NoSuchBucket", event.data().get("error"));
		assertEquals("The specified bucket does not exist", event.data().get("message"));
	}

	@Test
	public void uploadOfAMissingFileFailsWithAnError() throws Exception {
		setup(LocalS3.SECRET_KEY);
		// No file exists at this path, so the failure only has to carry some error and the tag,
		// and nothing may be stored.
		module.upload_no_sdk(params("bucket", s3.bucket, "key", "a.txt", "filename", "/no/such/file", "tag", "t3"));

		Event event = events.next();
		assertEquals("failure", event.name());
		assertEquals("t3", event.data().get("tag"));
		assertNotNull(event.data().get("error"));
		assertNull(stored("a.txt"));
	}

	@Test
	public void setupWithoutARegionKeepsThePreviousStore() throws Exception {
		setup(LocalS3.SECRET_KEY);
		// This second setup has no region and other keys, and must leave the first store in use,
		// so the upload below still signs with the working keys and completes.
		module.setup(params("accessKey", "other-key", "secretKey", "other-secret"));
		module.upload_no_sdk(params("bucket", s3.bucket, "key", "a.txt", "filename", file("kept"), "tag", "t4"));

		assertEquals("completed", events.next().name());
	}

	@Test
	public void deleteRemovesTheObjectAndFiresCompleted() throws Exception {
		put("uploads/a.txt", "gone");
		setup(LocalS3.SECRET_KEY);
		module.delete_no_sdk(params("bucket", s3.bucket, "key", "uploads/a.txt"));

		Event event = events.next();
		assertEquals("completed", event.name());
		assertEquals("delete", event.data().get("type"));
		assertEquals("uploads/a.txt", event.data().get("key"));
		assertNull(stored("uploads/a.txt"));
	}

	@Test
	public void deleteWithAWrongSecretFails() throws Exception {
		put("a.txt", "kept");
		// With a wrong secret the proxy rejects the signature, so the delete fails and the object
		// stays.
		setup("wrong-secret");
		module.delete_no_sdk(params("bucket", s3.bucket, "key", "a.txt"));

		assertEquals("failure", events.next().name());
		assertNotNull(stored("a.txt"));
	}

	@Test
	public void beforeSetupDownloadEnqueuesNothingAndDestroyGoesThrough() {
		// No setup has run, so download must enqueue nothing, and destroying the activity
		// afterwards must not throw.
		module.download(params("url", s3.url("a.txt"), "targetPath", "downloads", "tag", "t5"));

		ShadowHttpDownloadManager dm = Shadow.extract(app.get().getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(0, dm.getRequestCount());
		app.destroy();
	}

	@Test
	public void downloadCopiesTheFileIntoTheAppDataFolder() throws Exception {
		put("uploads/a.txt", "fetched");
		// The shadow fetches the URL with no signature, so the object must be readable without
		// one.
		s3.makePublic("uploads/a.txt");
		setup(LocalS3.SECRET_KEY);
		module.download(params("url", s3.url("uploads/a.txt"), "targetPath", "downloads", "tag", "t6"));

		ShadowHttpDownloadManager dm = Shadow.extract(app.get().getSystemService(Context.DOWNLOAD_SERVICE));
		// Reads back the request the module enqueued: a hidden notification, the tag as title, the
		// target path as description, and a dummy query parameter added to the URL.
		ShadowRequest request = Shadow.extract(dm.getRequest(0));
		assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, request.getNotificationVisibility());
		assertEquals("t6", request.getTitle());
		assertEquals("downloads", request.getDescription());
		assertNotNull(request.getUri().getQueryParameter("dummy"));

		// Delivers the completion broadcast the shadow sent inside enqueue, which leads to the
		// event taken next.
		shadowOf(Looper.getMainLooper()).idle();
		Event event = events.next();
		assertEquals("completed", event.name());
		assertEquals("t6", event.data().get("tag"));
		// The copy is expected under the app data folder at targetPath plus the URL's last
		// segment, so uploads/a.txt lands at downloads/a.txt.
		File appData = new TiFileHelper(RuntimeEnvironment.getApplication()).getDataDirectory(false);
		File copy = new File(appData, "downloads/a.txt");
		assertEquals(copy.getAbsolutePath(), event.data().get("filename"));
		assertEquals("fetched", Files.readString(copy.toPath()));
	}

	@Test
	public void aFailedDownloadOrCopyFiresFailureWithTheTag() throws Exception {
		setup(LocalS3.SECRET_KEY);
		// missing.txt was never stored, so the shadow's fetch gets a status outside 2xx and marks
		// the download failed.
		module.download(params("url", s3.url("missing.txt"), "targetPath", "downloads", "tag", "t7"));
		shadowOf(Looper.getMainLooper()).idle();

		Event event = events.next();
		assertEquals("failure", event.name());
		assertEquals("download", event.data().get("type"));
		assertEquals("t7", event.data().get("tag"));

		// A file stands where the target folder would go.
		put("a.txt", "fetched");
		s3.makePublic("a.txt");
		File appData = new TiFileHelper(RuntimeEnvironment.getApplication()).getDataDirectory(false);
		// This time the fetch succeeds, so the failure for t8 must come from copying into the
		// blocked folder.
		Files.writeString(new File(appData, "downloads").toPath(), "a file");
		module.download(params("url", s3.url("a.txt"), "targetPath", "downloads", "tag", "t8"));
		shadowOf(Looper.getMainLooper()).idle();

		event = events.next();
		assertEquals("failure", event.name());
		assertEquals("t8", event.data().get("tag"));
	}

	@Test
	public void theReceiverIsRegisteredOnceAndGoesWithTheActivity() {
		setup(LocalS3.SECRET_KEY);
		// Setting up twice must still leave one receiver, and destroying the activity must remove
		// it.
		setup(LocalS3.SECRET_KEY);
		assertEquals(1, downloadReceivers());

		app.destroy();
		assertEquals(0, downloadReceivers());
	}

	@Test
	public void combinePathsJoinsSegments() {
		// No segments give the empty string, one segment is kept as it is, and more are joined
		// with single slashes.
		assertEquals("", TiAwsS3Module.combinePaths());
		assertEquals("/a", TiAwsS3Module.combinePaths("/a"));
		assertEquals("/a/b/c", TiAwsS3Module.combinePaths("/a", "b", "c"));
	}

	@Test
	public void addParameterKeepsTheFragmentLast() {
		// The value is form-encoded (a space becomes +). The parameter goes before any #fragment:
		// after an existing query it is joined with &, and otherwise it starts a query with ?.
		assertEquals("http://h/f.txt?n=v+w", module.addParameter("http://h/f.txt", "n", "v w"));
		assertEquals("a?x=1&n=v#top", module.addParameter("a?x=1#top", "n", "v"));
		assertEquals("a?n=v#top", module.addParameter("a#top", "n", "v"));
	}
}
