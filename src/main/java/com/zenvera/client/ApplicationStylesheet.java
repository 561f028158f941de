/*
 * Declares an empty TiStylesheet subclass that ZenveraApplication installs as its stylesheet.
 */
package com.zenvera.client;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
}
