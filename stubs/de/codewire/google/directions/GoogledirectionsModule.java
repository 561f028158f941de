// Stand-in for the Google Directions module (third party): only its app-create hook, which has nothing to do here.
package de.codewire.google.directions;

import org.appcelerator.titanium.TiApplication;

public class GoogledirectionsModule {
	public static void onAppCreate(TiApplication app) {
	}
}
