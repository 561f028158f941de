// Stand-in for the Apsee module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package com.oodles.apsee;

import org.appcelerator.kroll.KrollExternalModule;

public class ApseeBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
