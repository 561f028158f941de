// Stand-in for the Titanium runtime's TiFileHelper: the app's data folder.
package org.appcelerator.titanium.util;

import android.content.Context;

import java.io.File;

public class TiFileHelper {
	private final Context context;

	public TiFileHelper(Context context) {
		this.context = context;
	}

	public File getDataDirectory(boolean privateStorage) {
		return context.getDir("appdata", Context.MODE_PRIVATE);
	}
}
