/*
 * Subclasses TiRootActivity without adding or overriding anything, so all behaviour is inherited.
 */
package com.zenvera.client;

import org.appcelerator.titanium.TiRootActivity;

public final class ZenveraActivity extends TiRootActivity
{	
}
