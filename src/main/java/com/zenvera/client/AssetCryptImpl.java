/*
 * Plugs into KrollAssetHelper as the client app's AssetCrypt; it has no fields, so every call is
 * independent.
 */
package com.zenvera.client;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's encrypted assets are not part of these sources, so this crypt holds none: it answers
 * null for every path, and the runtime reads the plain asset instead.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {
	@Override
	public String readAsset(String path) {
		// The path argument is never read.
		return null;
	}
}
