// Stand-in for the draggable views module (third party): the class that the runtime loads for it. The real one sets the module
// up in native code; nothing calls bootstrap() here.
package ti.draggable;

import org.appcelerator.kroll.KrollExternalModule;

public class DraggableBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
