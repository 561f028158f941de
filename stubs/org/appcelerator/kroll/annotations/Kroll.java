// Stand-in for the Titanium runtime's Kroll annotations, which mark what JavaScript reaches.
package org.appcelerator.kroll.annotations;

public @interface Kroll {
	@interface module {
	}

	@interface method {
	}

	@interface onAppCreate {
	}
}
