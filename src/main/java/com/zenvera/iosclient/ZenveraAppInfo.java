/*
 * Provides constant application metadata to Titanium via ITiAppInfo. Each getter returns a
 * literal, and there are no instance fields, so repeated calls always agree. This package's
 * ZenveraApplication creates it in onCreate and assigns it to appInfo before postAppInfo runs.
 */
package com.zenvera.iosclient;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class ZenveraAppInfo
	implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	public ZenveraAppInfo(TiApplication app) {
	}
	
	@Override
	public String getDeployType() {
		// Returns "test", where the com.zenvera.client copy returns "production"; the id and
		// version strings differ too.
		return "test";
	}

	@Override
	public String getId() {
		return "com.zenvera.iosclient";
	}

	@Override
	public String getName() {
		return "Zenvera";
	}

	@Override
	public String getVersion() {
		return "1.2.42";
	}

	@Override
	public String getPublisher() {
		return "Zenvera";
	}

	@Override
	public String getUrl() {
		return "http://";
	}

	@Override
	public String getCopyright() {
		return "2014 by Zenvera";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getIcon() {
		return "appicon.png";
	}
	
	@Override
	public boolean isAnalyticsEnabled() {
		return false;
	}
	
	@Override
	public String getGUID() {
		return "00000000-0000-0000-0000-000000000000";
	}
	
	@Override
	public boolean isFullscreen() {
		return false;
	}
	
	@Override
	public String getBuildType() {
		return "";
	}
}
