// Stand-in for the Android tools module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package bencoding.android.tools;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidtoolsBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
