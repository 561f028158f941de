/*
 * Runs S3Proxy over a jclouds transient (in-memory) blob store, and lets tests reach that same
 * store through the public store field to seed and inspect objects. The constructor creates the
 * bucket, starts the proxy on a free port, waits for STARTED and only then publishes the endpoint.
 * close clears the property before stopping the proxy.
 */
package com.zenvera;

import java.net.URI;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.BlobAccess;

/**
 * S3 on this machine: S3Proxy in-process on 127.0.0.1 with an in-memory store and one bucket. The
 * system property s3.endpoint points S3Store at it while it runs.
 */
public final class LocalS3 implements AutoCloseable {
	public static final String ACCESS_KEY = "local-access-key";
	public static final String SECRET_KEY = "local-secret-key";

	public final String bucket;
	public final BlobStore store;
	private final S3Proxy proxy;
	private final String endpoint;

	public LocalS3(String bucket) throws Exception {
		this.bucket = bucket;
		// These are the store's own credentials; requests to the proxy are checked against
		// ACCESS_KEY and SECRET_KEY below.
		store = ContextBuilder.newBuilder("transient").credentials("x", "x").build(BlobStoreContext.class)
				.getBlobStore();
		store.createContainerInLocation(null, bucket);
		proxy = S3Proxy.builder().blobStore(store)
				.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ACCESS_KEY, SECRET_KEY)
				.endpoint(URI.create("http://127.0.0.1:0")).ignoreUnknownHeaders(true).build();
		proxy.start();
		// Polls every 10 ms until the proxy reports STARTED, so that getPort() then gives the
		// bound port.
		while (!"STARTED".equals(proxy.getState())) {
			Thread.sleep(10);
		}
		endpoint = "http://127.0.0.1:" + proxy.getPort();
		System.setProperty("s3.endpoint", endpoint);
	}

	public String url(String key) {
		// A path-style URL, endpoint/bucket/key, with the key inserted as given without encoding.
		return endpoint + "/" + bucket + "/" + key;
	}

	/** The bucket owner's part before an anonymous download. */
	public void makePublic(String key) {
		store.setBlobAccess(bucket, key, BlobAccess.PUBLIC_READ);
	}

	@Override
	public void close() throws Exception {
		System.clearProperty("s3.endpoint");
		proxy.stop();
	}
}
