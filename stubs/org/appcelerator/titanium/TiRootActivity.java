// Stand-in for the Titanium runtime's TiRootActivity: while it runs it is the app's current
// activity; on create it runs the app's custom module check, on destroy it calls onDestroy of
// the modules made while it ran.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.KrollModule;

public class TiRootActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KrollModule.takeLiveModules();
		TiApplication app = TiApplication.getInstance();
		app.setCurrentActivity(this);
		app.verifyCustomModules(this);
	}

	@Override
	protected void onDestroy() {
		for (KrollModule module : KrollModule.takeLiveModules()) {
			module.onDestroy(this);
		}
		TiApplication.getInstance().setCurrentActivity(null);
		super.onDestroy();
	}
}
