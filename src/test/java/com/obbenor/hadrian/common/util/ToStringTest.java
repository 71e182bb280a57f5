/*
 * Checks that ToString.byGetters renders a bean as its class name followed by its getter values in
 * brackets, with the password masked.
 */
package com.obbenor.hadrian.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToStringTest {

	public static class Account {
		public String getName() { return "ann"; }
		public int getAge() { return 7; }
		public String getPassword() { return "secret"; }
	}

	/**
	 * The mask is sixteen asterisks for a six-character password, and name comes first even though
	 * age would sort before it.
	 */
	@Test
	public void listsGettersNameFirstAndMasksPasswords() {
		// only primitives and Strings: one line
		assertEquals(Account.class.getName() + ": [name=ann, age=7, password=****************]",
				ToString.byGetters(new Account()));
	}
}
