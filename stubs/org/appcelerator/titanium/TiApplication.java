// Stand-in for the Titanium runtime's TiApplication: the running application, its metadata and
// stylesheet, the current activity, and the custom module check its root activity runs.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import org.appcelerator.kroll.common.Log;

public abstract class TiApplication extends Application {
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	private Activity currentActivity;

	public static TiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void postAppInfo() {
		Log.d(TAG, "app info: " + appInfo.getId() + " " + appInfo.getName() + " " + appInfo.getVersion()
				+ ", deploy type " + appInfo.getDeployType());
	}

	public void postOnCreate() {
		Log.d(TAG, appInfo.getName() + " created");
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public Activity getAppCurrentActivity() {
		return currentActivity;
	}

	void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}
