// Stand-in for the AppsFlyer module (third party): only its app-create hook, which has nothing to do here.
package com.shopmium.appsflyer;

import org.appcelerator.titanium.TiApplication;

public class AndroidModule {
	public static void onAppCreate(TiApplication app) {
	}
}
