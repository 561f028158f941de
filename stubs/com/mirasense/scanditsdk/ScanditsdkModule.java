// Stand-in for the Scandit barcode scanner module (third party): only its app-create hook, which has nothing to do here.
package com.mirasense.scanditsdk;

import org.appcelerator.titanium.TiApplication;

public class ScanditsdkModule {
	public static void onAppCreate(TiApplication app) {
	}
}
