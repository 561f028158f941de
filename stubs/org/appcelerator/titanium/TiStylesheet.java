// Stand-in for the Titanium runtime's TiStylesheet, the base of the app's compiled stylesheet.
package org.appcelerator.titanium;

public class TiStylesheet {
}
