// Stand-in for the Titanium runtime's KrollModule: the module infos the app registers, events
// delivered to listeners as JavaScript's addEventListener would get them, and the onDestroy
// that the root activity calls.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.appcelerator.kroll.common.Log;

public class KrollModule {
	private static final String TAG = "KrollModule";
	private static final List<KrollModuleInfo> customModuleInfos = new ArrayList<KrollModuleInfo>();
	// The modules made since the root activity was created: it calls their onDestroy.
	private static final List<KrollModule> liveModules = new ArrayList<KrollModule>();

	// Listeners are added before a call whose events come from another thread, which that thread's
	// start makes visible to it.
	private final Map<String, List<Consumer<KrollDict>>> listeners = new HashMap<String, List<Consumer<KrollDict>>>();

	public KrollModule() {
		liveModules.add(this);
	}

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		customModuleInfos.add(info);
		Log.d(TAG, "module info: " + info.name + " " + info.id + " " + info.version
				+ (info.isJSModule() ? " (JavaScript module)" : ""));
	}

	public static List<KrollModuleInfo> getCustomModuleInfoList() {
		return customModuleInfos;
	}

	public static List<KrollModule> takeLiveModules() {
		List<KrollModule> modules = new ArrayList<KrollModule>(liveModules);
		liveModules.clear();
		return modules;
	}

	public void addEventListener(String eventName, Consumer<KrollDict> listener) {
		listeners.computeIfAbsent(eventName, name -> new ArrayList<Consumer<KrollDict>>()).add(listener);
	}

	public void fireEvent(String eventName, KrollDict data) {
		for (Consumer<KrollDict> listener : listeners.getOrDefault(eventName, List.of())) {
			listener.accept(data);
		}
	}

	public void onDestroy(Activity activity) {
	}
}
