// Stand-in for the Titanium runtime's KrollModuleInfo: what the app registers about each
// module.
package org.appcelerator.kroll;

public class KrollModuleInfo {
	final String name;
	final String id;
	final String version;
	private boolean isJSModule;

	public KrollModuleInfo(String name, String id, String guid, String version, String description,
			String author, String license, String copyright) {
		this.name = name;
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public boolean isJSModule() {
		return isJSModule;
	}

	public void setIsJSModule(boolean isJSModule) {
		this.isJSModule = isJSModule;
	}
}
