/*
 * Builds each app's activity under its own manifest and checks what Titanium's start leaves
 * behind. For client: the production deploy type, the version, the module infos and 14 external
 * modules including the S3 bootstrap, and an activity that keeps running. For iosclient: the test
 * deploy type and an activity that finishes at once.
 */
package com.zenvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixbetix.tiawss3.TiAwsS3Bootstrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ZenveraApplicationTest {
	@Test
	@Config(manifest = "client/AndroidManifest.xml")
	public void clientStartsWithItsModules() {
		Activity activity = Robolectric.buildActivity(com.zenvera.client.ZenveraActivity.class).setup().get();

		ITiAppInfo appInfo = TiApplication.getInstance().getAppInfo();
		assertEquals("production", appInfo.getDeployType());
		assertEquals("1.3.5", appInfo.getVersion());
		// The infos that this app's start added are the last 14: the 13 third-party modules and the S3 module.
		List<KrollModuleInfo> all = KrollModule.getCustomModuleInfoList();
		Map<String, KrollModuleInfo> infos = new HashMap<String, KrollModuleInfo>();
		// With, say, 20 infos in the list, subList(6, 20) takes the last 14; keying them by id
		// means a repeated id would be counted once.
		for (KrollModuleInfo info : all.subList(all.size() - 14, all.size())) {
			infos.put(info.getId(), info);
		}
		assertTrue(infos.containsKey("com.ixbetix.tiawss3"));
		// One module of each kind is checked: de.codewire.google.directions must be a JS module
		// and ti.map must not.
		assertTrue(infos.get("de.codewire.google.directions").isJSModule());
		assertFalse(infos.get("ti.map").isJSModule());
		// The runtime's external modules must number exactly 14, with the S3 module mapped to its
		// bootstrap class.
		Map<String, ?> modules = ((V8Runtime) KrollRuntime.getInstance()).getExternalModules();
		assertEquals(14, modules.size());
		assertEquals(TiAwsS3Bootstrap.class, modules.get("com.ixbetix.tiawss3"));
		assertFalse(activity.isFinishing());
	}

	@Test
	@Config(manifest = "iosclient/AndroidManifest.xml")
	public void iosclientIsRefusedByTheLicenceCheck() {
		Activity activity = Robolectric.buildActivity(com.zenvera.iosclient.ZenveraActivity.class).setup().get();

		assertEquals("test", TiApplication.getInstance().getAppInfo().getDeployType());
		// A finishing activity right after setup is how the refusal shows.
		assertTrue(activity.isFinishing());
	}
}
