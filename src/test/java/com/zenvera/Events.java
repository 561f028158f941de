/*
 * Turns a module's "completed" and "failure" events into a queue that tests drain in order with
 * next(), and builds the argument maps that module methods take. Listeners are attached in the
 * constructor, so an Events must exist before the call that fires.
 */
package com.zenvera;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;

/** What the app's JavaScript does with a module: it listens to "completed" and "failure" and takes each event in turn. */
public final class Events {
	public record Event(String name, KrollDict data) {
	}

	/**
	 * Unbounded and thread-safe, because listeners may run on a thread other than the one calling
	 * next().
	 */
	private final BlockingQueue<Event> queue = new LinkedBlockingQueue<Event>();

	public Events(KrollModule module) {
		for (String name : new String[] { "completed", "failure" }) {
			module.addEventListener(name, data -> {
				System.out.println("event " + name + ": " + data);
				queue.add(new Event(name, data));
			});
		}
	}

	/** The next event; upload events come from a thread of their own. */
	public Event next() throws InterruptedException {
		// Waits at most 20 seconds; if the queue is still empty, the test fails instead of
		// hanging.
		Event event = queue.poll(20, TimeUnit.SECONDS);
		if (event == null) {
			throw new AssertionError("no event");
		}
		return event;
	}

	/** A JavaScript object literal, as the module's methods receive it. */
	public static HashMap<String, Object> params(String... namesAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Arguments come in name, value pairs: an odd count throws ArrayIndexOutOfBoundsException
		// on the last name, and a repeated name keeps its last value.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return params;
	}
}
