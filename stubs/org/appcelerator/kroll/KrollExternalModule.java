// Stand-in for the Titanium runtime's external module type: the class that the runtime loads
// for a native module, whose bootstrap() the real runtime calls. No stand-in calls it here.
package org.appcelerator.kroll;

public interface KrollExternalModule {
	void bootstrap();
}
