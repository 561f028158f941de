// Stand-in for the Titanium runtime's V8 JavaScript binding: it keeps the external modules it
// is given. The real one bootstraps them in native code; this one never calls bootstrap().
package org.appcelerator.kroll.runtime.v8;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.common.Log;

public final class V8Runtime extends KrollRuntime {
	private static final String TAG = "KrollV8Runtime";
	private static final Map<String, Class<?>> externalCommonJsModules = new LinkedHashMap<String, Class<?>>();

	private final Map<String, Class<? extends KrollExternalModule>> externalModules = new LinkedHashMap<String, Class<? extends KrollExternalModule>>();

	public void addExternalModule(String libName, Class<? extends KrollExternalModule> moduleClass) {
		externalModules.put(libName, moduleClass);
	}

	public static void addExternalCommonJsModule(String id, Class<?> sourceProvider) {
		externalCommonJsModules.put(id, sourceProvider);
	}

	public Map<String, Class<? extends KrollExternalModule>> getExternalModules() {
		return externalModules;
	}

	/**
	 * Only logs here, whereas the Titanium runtime's V8Runtime loads its native V8 library and
	 * starts JavaScript in initRuntime.
	 */
	@Override
	protected void initRuntime() {
		Log.d(TAG, externalModules.size() + " external modules: " + externalModules.keySet());
		Log.d(TAG, "external CommonJS modules: " + externalCommonJsModules.keySet());
	}
}
