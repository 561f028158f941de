// Stand-in for the alarm manager module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package bencoding.alarmmanager;

import org.appcelerator.kroll.KrollExternalModule;

public class AlarmmanagerBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
