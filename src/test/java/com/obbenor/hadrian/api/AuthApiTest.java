/*
 * Tests the authentication API classes: conversation directives set on a request, response
 * equality and copying, the hash fallback when no algorithm is named, and the masking of secrets
 * in request texts.
 */
package com.obbenor.hadrian.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

public class AuthApiTest {

	@Test
	public void conversationDirectives() {
		AuthenticationRequest req = new AuthenticationRequest();
		// A begin directive needs no conversation id.
		AuthConversationMgmtApi.requestBegin(req);
		assertTrue(AuthConversationMgmtApi.isBeginRequested(req));
		assertFalse(AuthConversationMgmtApi.isResumeRequested(req));

		// A final resume sets both resume and end, as the next two assertions show.
		AuthConversationMgmtApi.requestResumeFinal(req, "c1");
		assertTrue(AuthConversationMgmtApi.isResumeRequested(req));
		assertTrue(AuthConversationMgmtApi.isEndRequested(req));
		assertFalse(AuthConversationMgmtApi.isRemoveRequested(req));

		// Remove replaces resume but leaves end set.
		AuthConversationMgmtApi.requestRemove(req, "c1");
		assertTrue(AuthConversationMgmtApi.isRemoveRequested(req));
		assertTrue(AuthConversationMgmtApi.isEndRequested(req));
		assertFalse(AuthConversationMgmtApi.isResumeRequested(req));

		// without a conversation id no directive counts but begin
		AuthConversationMgmtApi.requestEnd(req, "");
		assertFalse(AuthConversationMgmtApi.isEndRequested(req));

		AuthenticationResponse rsp = new AuthenticationResponse();
		rsp.setConversationId("c2");
		assertEquals("c2", AuthConversationMgmtApi.getConversationId(rsp));
	}

	@Test
	public void authResponsesCompareAndCopyTheirConversation() {
		AuthenticationResponse a = new AuthenticationResponse();
		a.setConversationId("c1");
		AuthenticationResponse b = new AuthenticationResponse();
		assertFalse(a.equals(b));
		// Copying the conversation id from a is enough to make the two responses equal.
		b.updateFromOther(a);
		assertEquals(a, b);
		assertTrue(b.toString(), b.toString().contains("conversationId - c1"));
	}

	@Test
	public void hashFallsBackToTheStrongestDigest() throws Exception {
		StringBuffer sb = new StringBuffer();
		// With a null algorithm the labelled Base64 text is appended to sb and the raw digest is
		// returned.
		byte[] raw = Hash.generateHash(null, "token".getBytes(), sb, true);
		byte[] expected = MessageDigest.getInstance("SHA-512").digest("token".getBytes());
		assertEquals("{SHA-512}" + Base64.getEncoder().encodeToString(expected), sb.toString());
		// 64 bytes is 512 bits, the SHA-512 digest length.
		assertEquals(64, raw.length);
	}

	@Test
	public void requestTextsMaskSecrets() {
		AuthenticationRequest req = new AuthenticationRequest();
		req.setUserId("ann");
		req.setPassword("pw-secret");
		req.setSecurityCode("sc-secret");
		req.setToken("tk-secret");
		req.setSessionId("s1");
		String s = req.toString();
		assertTrue(s, s.contains("userId - ann") && s.contains("SessionId - s1"));
		// Each of the three secret values contains "secret", so this single check covers password,
		// security code and token.
		assertFalse(s, s.contains("secret"));

		SsoValidateTokenRequest sso = new SsoValidateTokenRequest();
		sso.setToken("tk-secret");
		assertFalse(sso.toString(), sso.toString().contains("secret"));
		// The token appears as a labelled SHA-512 hash, not as its value.
		assertTrue(sso.toString(), sso.toString().contains("{SHA-512}"));

		SystemRequest sys = new SystemRequest();
		sys.setOperation("authenticate");
		sys.setRequestData(new AuthInfo("admin", "pw-secret"));
		assertFalse(sys.toString(), sys.toString().contains("secret"));
		// Sixteen asterisks stand for a 9-character password, so here the mask length does not
		// follow the password.
		assertTrue(new AuthInfo("admin", "pw-secret").toString().contains("password=****************"));
	}
}
