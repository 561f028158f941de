/*
 * Boots the Titanium application in onCreate, in a fixed sequence: app metadata, asset helper, a
 * V8-backed Kroll runtime with its module table, the stylesheet, and then the per-module setup.
 * Each of the fourteen bundled modules is registered twice under the same id. First its bootstrap
 * class is added to the runtime before KrollRuntime.init. Then, after postOnCreate, a
 * KrollModuleInfo record is added, preceded by an onAppCreate call for nine of them.
 * googledirections is the only module also registered as a CommonJS module. verifyCustomModules is
 * left empty.
 */
package com.zenvera.client;

import bencoding.alarmmanager.AlarmmanagerBootstrap;
import bencoding.android.tools.AndroidtoolsBootstrap;
import bencoding.android.tools.AndroidtoolsModule;

import com.mirasense.scanditsdk.ScanditsdkBootstrap;
import com.mirasense.scanditsdk.ScanditsdkModule;
import com.ixbetix.tiawss3.TiAwsS3Bootstrap;
import com.ixbetix.tiawss3.TiAwsS3Module;
import com.oodles.apsee.ApseeBootstrap;
import com.oodles.apsee.ApseeModule;
import com.shopmium.appsflyer.AndroidBootstrap;
import com.shopmium.appsflyer.AndroidModule;

import de.codewire.google.directions.CommonJsSourceProvider;
import de.codewire.google.directions.GoogledirectionsBootstrap;
import de.codewire.google.directions.GoogledirectionsModule;

import dk.napp.drawer.NappdrawerBootstrap;
import dk.napp.drawer.NappdrawerModule;

import facebook.FacebookBootstrap;

import net.iamyellow.gcmjs.GcmjsBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.iotashan.TiTouchImageView.TiTouchImageViewBootstrap;
import org.iotashan.TiTouchImageView.TiTouchImageViewModule;

import sg.flurry.AndroidflurryBootstrap;

import ti.draggable.DraggableBootstrap;
import ti.draggable.DraggableModule;
import ti.map.MapBootstrap;

public final class ZenveraApplication extends TiApplication
{
	private static final String TAG = "ZenveraApplication";

	/**
	 * Each step relies on fields the earlier ones set, so keep the order when editing. All
	 * bootstrap classes are added before the runtime reaches KrollRuntime.init, and all module
	 * hooks run after postOnCreate.
	 */
	@Override
	public void onCreate()
	{
		// Base setup runs first; appInfo and stylesheet, assigned below, are fields inherited from
		// TiApplication.
		super.onCreate();
		appInfo = new ZenveraAppInfo(this);
		// appInfo is assigned first so that postAppInfo sees the values from ZenveraAppInfo.
		this.postAppInfo();
		
		// Installs the AssetCryptImpl instance through a static setter, before the runtime is
		// created or initialised.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		// Only configured here; it is handed to KrollRuntime.init once every module has been
		// added.
		V8Runtime krollRuntime= new V8Runtime();

		//Add external modules to the kroll runtime
		krollRuntime.addExternalModule("com.mirasense.scanditsdk", ScanditsdkBootstrap.class);
		// Each call maps a module id to its bootstrap class. These ids reappear as the second
		// argument of the KrollModuleInfo records below, one pair per module, so edit both lists
		// together.
		krollRuntime.addExternalModule("dk.napp.drawer", NappdrawerBootstrap.class);
		krollRuntime.addExternalModule("ti.draggable", DraggableBootstrap.class);
		krollRuntime.addExternalModule("ti.map", MapBootstrap.class);
		krollRuntime.addExternalModule("sg.flurry", AndroidflurryBootstrap.class);
		krollRuntime.addExternalModule("com.shopmium.appsflyer", AndroidBootstrap.class);
		// The directions id also gets a CommonJS source provider, registered in the next statement
		// through the static addExternalCommonJsModule.
		krollRuntime.addExternalModule("de.codewire.google.directions", GoogledirectionsBootstrap.class);
		//For common js external module
		V8Runtime.addExternalCommonJsModule("de.codewire.google.directions", CommonJsSourceProvider.class);
		krollRuntime.addExternalModule("net.iamyellow.gcmjs", GcmjsBootstrap.class);
		krollRuntime.addExternalModule("bencoding.android.tools", AndroidtoolsBootstrap.class);
		krollRuntime.addExternalModule("facebook", FacebookBootstrap.class);
		krollRuntime.addExternalModule("org.iotashan.TiTouchImageView", TiTouchImageViewBootstrap.class);
		krollRuntime.addExternalModule("bencoding.alarmmanager", AlarmmanagerBootstrap.class);
		krollRuntime.addExternalModule("com.ixbetix.tiawss3", TiAwsS3Bootstrap.class);
		krollRuntime.addExternalModule("com.oodles.apsee", ApseeBootstrap.class);

		// Receives the runtime only after all fourteen addExternalModule calls.
		KrollRuntime.init(this, krollRuntime);
		
		this.stylesheet = new ApplicationStylesheet();
		
		// Every onAppCreate hook and KrollModuleInfo registration below runs after this call.
		this.postOnCreate();
		
		// Custom modules initialization
		ScanditsdkModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("scanditsdk", "com.mirasense.scanditsdk", "75D3BDEC-E660-4727-BD86-D3962830BDDA", "4.0.1", "Scandit SDK module", "Scandit AG", "All rights reserved", "Copyright (c) 2014 by Scandit AG"));
		
		// onAppCreate is called just before a module's record is added. ti.map, sg.flurry,
		// net.iamyellow.gcmjs, facebook and bencoding.alarmmanager have no such call and only get
		// a record.
		NappdrawerModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("nappslide", "dk.napp.drawer", "0f157d47-db5c-4891-8197-c851e8d329e0", "1.1.4", "Napp Drawer", "Lars Holm", "MIT", "Napp ApS"));
		
		DraggableModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("draggable", "ti.draggable", "b548a1e9-dbc1-48e9-ab85-caaa914fc0ea", "1.2.3", "Ti.Draggable", "Tomas Ruiz", "Apache 2", "Copyright (c) 2012 by Tomas Ruiz"));
				
		//Uses the new Google maps V2
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("map", "ti.map", "f0d8fd44-86d2-4730-b67d-bd454577aeee", "2.2.3", "External version of Map module to support new Google Map v2 sdk", "Minh Tran", "Apache Public License v2", "Copyright (c) 2013 by Appcelerator, Inc."));

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidflurry", "sg.flurry", "bdbeae58-dcd9-4460-9e18-367f44b2306c", "2.0", "Flurry for android", "Kevin Chan", "The MIT License (MIT)", "Copyright (c) 2013 by Soft Gravity"));
		
		// AndroidModule comes from the com.shopmium.appsflyer package, and its record uses the
		// name "android" with that id.
		AndroidModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("android", "com.shopmium.appsflyer", "e0050633-4fce-4882-93ba-b1656fda0697", "1.0", "Appsflyer Android SDK integration", "Shopmium (Paul Martin)", "no license", "Shopmium"));
		
		GoogledirectionsModule.onAppCreate(this);
		// Held in a local variable, unlike the other records, so the JS-module flag can be set
		// before it is registered.
		KrollModuleInfo krollgoogledirectionsModuleInfo = new KrollModuleInfo("googledirections", "de.codewire.google.directions", "40c9ddd5-4eeb-4423-ad6d-13b71c3a980e", "0.1", "Google Directions module provides simple routing functions using Google Directions API.", "Stefan Weber", "This module is free for use in any app.", "Copyright (c) 2012 by codeWire");
		// Matches the CommonJS provider registered for this id above; no other record sets this
		// flag.
		krollgoogledirectionsModuleInfo.setIsJSModule(true);
		KrollModule.addCustomModuleInfo(krollgoogledirectionsModuleInfo);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("gcmjs", "net.iamyellow.gcmjs", "096c760a-e0bb-44a2-af5b-0966ace60ddb", "0.2", "Simple yet powerful API for Android GCM push notifications", "marc vidal", "Apache License, Version 2.0", "Copyright (c) 2013 by module-author.example"));
				
		AndroidtoolsModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("AndroidTools", "bencoding.android.tools", "c8a9f567-5923-4534-a567-cefcc17a0a7d", "0.34", "A collection of utilities designed to make working with Titanium on Android alittle easier.", "Daniel Fischer", "Apache 2 see attached licensing file", "Copyright (c) 2013 by Daniel Fischer"));
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "3.0.3", "Allows facebook integration for Titanium apps", "Li Chen", "Apache Public License v2", "Copyright (c) 2009-2013 by Appcelerator, Inc."));

		TiTouchImageViewModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("TiTouchImageView", "org.iotashan.TiTouchImageView", "773f5121-35cb-47cc-9081-6d0f84bf1606", "1.0.0", "TiTouchImageView", "Casey Reed", "MIT", "Copyright (c) 2014 by Casey Reed"));

		KrollModule.addCustomModuleInfo(new KrollModuleInfo("alarmmanager", "bencoding.alarmmanager", "40b8ff43-40b3-4491-b718-968b88ee0fbb", "0.11", "This module provides Titanium access to Androids Alarm Manager functionality", "Daniel Fischer", "See include license file", "Copyright (c) 2013 by Daniel Fischer"));
		
		TiAwsS3Module.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("ti-aws-s3", "com.ixbetix.tiawss3", "3f83257f-0b06-4b46-b972-49dff7c82b66", "1.1.2", "ti-aws-s3", "Your Name", "Specify your license", "Copyright (c) 2014 by Your Company"));
		
		 ApseeModule.onAppCreate(this);
		 KrollModule.addCustomModuleInfo(new KrollModuleInfo("apsee", "com.oodles.apsee", "c6d8b67a-0d41-458a-a987-8c33412f0a80", "1.1", "Apsee module for titanium android", "ravi kumar", "All MIT under oodles@2014", "oodles 2014"));
	}

	/**
	 * Overridden with an empty body and no super call, so nothing runs when this hook is invoked.
	 * The iosclient variant runs TiVerify here instead.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{		
	}
}
