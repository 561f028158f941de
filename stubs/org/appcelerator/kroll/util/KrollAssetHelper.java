// Stand-in for the Titanium runtime's KrollAssetHelper: it keeps the asset crypt that the app
// installs, through which the real runtime reads the app's encrypted assets.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {
	public interface AssetCrypt {
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt) {
		assetCrypt = crypt;
	}
}
