// Stand-in for the Titanium runtime's KrollDict: the map that carries an event's data to
// JavaScript.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object> {
}
