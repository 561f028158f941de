// Stand-in for the touch image view module (third party): only its app-create hook, which has nothing to do here.
package org.iotashan.TiTouchImageView;

import org.appcelerator.titanium.TiApplication;

public class TiTouchImageViewModule {
	public static void onAppCreate(TiApplication app) {
	}
}
