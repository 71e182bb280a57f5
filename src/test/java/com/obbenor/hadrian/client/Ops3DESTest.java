/*
 * Runs Ops3DES as a program with -e and -d and calls it as a library, checking printed results,
 * exit codes and that a length-prefixed value reads back.
 */
package com.obbenor.hadrian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obbenor.hadrian.Programs;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;

public class Ops3DESTest {

	@Test
	public void encryptsAndDecryptsFromTheCommandLine() throws Exception {
		// The 16-byte input is a multiple of eight; getDataByLength reads the three-digit prefix
		// 005 and returns the next five characters, "hello".
		Programs enc = Programs.run(Ops3DES.class, "-e", "005helloXXXXXXXX");
		assertEquals(0, enc.exit);
		assertTrue(enc.out, enc.out.contains("encrypted password = 97C86512416FA278FF286CF36ACADA07"));
		assertTrue(enc.out, enc.out.contains("decrypted data=005helloXXXXXXXX"));

		Programs dec = Programs.run(Ops3DES.class, "-d", "97C86512416FA278FF286CF36ACADA07");
		assertTrue(dec.out, dec.out.contains("decrypted password = 005helloXXXXXXXX"));
		assertEquals("hello", Ops3DES.getDataByLength("005helloXXXXXXXX"));
	}

	@Test
	public void textNotAMultipleOfEightBytesEndsTheRun() throws Exception {
		// Five bytes is not a multiple of eight, so the program prints its error and exits with
		// 255.
		Programs enc = Programs.run(Ops3DES.class, "-e", "hello");
		assertEquals(255, enc.exit);
		assertTrue(enc.out, enc.out.contains("encryption error occurs"));
		// used as a library, the failure reaches the caller
		assertThrows(IllegalBlockSizeException.class, () -> new Ops3DES().transform("hello".getBytes(), Cipher.ENCRYPT_MODE));
	}
}
