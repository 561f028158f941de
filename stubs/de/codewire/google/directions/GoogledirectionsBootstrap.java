// Stand-in for the Google Directions module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package de.codewire.google.directions;

import org.appcelerator.kroll.KrollExternalModule;

public class GoogledirectionsBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
