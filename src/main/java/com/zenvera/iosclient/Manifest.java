/*
 * Holds permission name constants, each prefixed with the com.zenvera.iosclient package name.
 */
package com.zenvera.iosclient;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.zenvera.iosclient.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.zenvera.iosclient.permission.MAPS_RECEIVE";
	}
}
