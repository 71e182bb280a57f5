/*
 * Checks that RegistryLocator hands out one shared CrudAwareRegistryImpl, and that the registry
 * reports key additions and deletions to a listener only while the listener is registered.
 */
package com.obbenor.hadrian.common.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RegistryTest {

	@Test
	public void locatorSharesOneRegistryThatTellsItsListeners() {
		Registry r = RegistryLocator.getRegistry();
		assertTrue(r instanceof CrudAwareRegistryImpl);
		assertSame(r, RegistryLocator.getRegistry());

		final List<String> events = new ArrayList<String>();
		RegistryListener l = new RegistryListener() {
			public void onRegistryKeyDeleted(String key, Object value) {
				events.add("deleted " + key + "=" + value);
			}

			public void onRegistryKeyAdded(String key, Object value) {
				events.add("added " + key + "=" + value);
			}
		};
		r.addRegistryListener(l);
		r.set("test.key", "g");
		assertEquals("g", r.get("test.key"));
		assertEquals("g", r.delete("test.key"));
		// Deleting a key that is already gone returns null, and the final event list shows the
		// listener heard nothing about it.
		assertNull(r.delete("test.key"));
		r.removeRegistryListener(l);
		// After removal the listener hears neither this set nor the delete below, so events keeps
		// exactly two entries.
		r.set("test.key", "h");
		r.delete("test.key");
		assertEquals("[added test.key=g, deleted test.key=g]", events.toString());
	}
}
