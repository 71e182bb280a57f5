package com.obbenor.hadrian.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToStringTest {

	public static class Account {
		public String getName() { return "ann"; }
		public int getAge() { return 7; }
		public String getPassword() { return "secret"; }
	}

	@Test
	public void listsGettersNameFirstAndMasksPasswords() {
		String nl = System.lineSeparator();
		// the class property is not printed, but its type makes the form multi-line
		assertEquals(Account.class.getName() + ": " + nl + "[" + nl + "  name=ann" + nl + "  age=7" + nl
				+ "  password=****************" + nl + "]", ToString.byGetters(new Account()));
	}
}
