// Stand-in for the Scandit barcode scanner module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package com.mirasense.scanditsdk;

import org.appcelerator.kroll.KrollExternalModule;

public class ScanditsdkBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
