// Stand-in for the Apsee module (third party): only its app-create hook, which has nothing to do here.
package com.oodles.apsee;

import org.appcelerator.titanium.TiApplication;

public class ApseeModule {
	public static void onAppCreate(TiApplication app) {
	}
}
