// Stand-in for the Titanium runtime's TiVerify, a licence check of the app's modules against
// the runtime maker's licence service. That service is not here: this check always refuses.
package org.appcelerator.titanium;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.common.Log;

public class TiVerify {
	private static final String TAG = "TiVerify";

	private final Activity activity;

	public TiVerify(Activity activity, TiApplication app) {
		this.activity = activity;
	}

	public void verify() {
		List<String> ids = new ArrayList<String>();
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
			ids.add(info.getId());
		}
		Log.e(TAG, "Licence violation: no licence was granted for the modules " + ids);
		activity.finish();
	}
}
