/*
 * Forwards the Kroll external module bootstrap call straight to a native method.
 */
package com.ixbetix.tiawss3;

import org.appcelerator.kroll.KrollExternalModule;

public class TiAwsS3Bootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
