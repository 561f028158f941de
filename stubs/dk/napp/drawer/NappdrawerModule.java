// Stand-in for the Napp drawer module (third party): only its app-create hook, which has nothing to do here.
package dk.napp.drawer;

import org.appcelerator.titanium.TiApplication;

public class NappdrawerModule {
	public static void onAppCreate(TiApplication app) {
	}
}
