// Stand-in for the draggable views module (third party): only its app-create hook, which has nothing to do here.
package ti.draggable;

import org.appcelerator.titanium.TiApplication;

public class DraggableModule {
	public static void onAppCreate(TiApplication app) {
	}
}
