// Stand-in for the AppsFlyer module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package com.shopmium.appsflyer;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
