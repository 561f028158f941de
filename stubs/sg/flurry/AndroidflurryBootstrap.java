// Stand-in for the Flurry analytics module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package sg.flurry;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidflurryBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
