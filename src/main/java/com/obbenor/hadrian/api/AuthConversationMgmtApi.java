package com.obbenor.hadrian.api;

/**
 * Provides utility methods for managing conversation state for authentication flows.
 * <p>
 * In some cases two successive requests part of the initial authenticate workflow may be part of the 
 * same authentication conversation and use the same challenge - response mechanism.
 * In these cases additional operations are required to support conversation scoped data exchange between
 * the two messages.
 * <p>
 * This would be required when the previous request initiated a challenge response step where the user would supply additional credentials based on the actual challenge
 * presented. For e.g a challenge/response where a "one time passcode" is sent as part of the conversation initiation and then supplied during the next message.
 * 
 * </p>
 * <p>
 * This class provides utility operations to use with authentication request/response based workflows.
 *</p>
 *
 */
public class AuthConversationMgmtApi {
	public static final String CONVERSATION_DIRECTIVE_BEGIN = "begin";
	public static final String CONVERSATION_DIRECTIVE_RESUME = "resume";
	public static final String CONVERSATION_DIRECTIVE_END = "end";
	/**
	 * Starts with "resume" and ends with "end", so isResumeRequested and isEndRequested are both
	 * true for it. Keep this prefix/suffix shape if the value changes.
	 */
	public static final String CONVERSATION_DIRECTIVE_RESUMEFINAL = "resume+end";
	/**
	 * Ends with "end", so isEndRequested is also true for a remove request. It does not start with
	 * "resume", so isResumeRequested stays false.
	 */
	public static final String CONVERSATION_DIRECTIVE_REMOVE = "remove+end";

	/**
	 * Marks a request as the first one in an authentication flow.
	 * Generally this would be for cases like resume authentication with a "one time passcode" sent during the request for challenge.
	 * @param req the request to mark
	 */
	public static void requestBegin(AbstractAuthRequest req) {
		req.setConversationDirective(CONVERSATION_DIRECTIVE_BEGIN);		
	}
	
	/**
	 * Marks a request as the last one in an authentication flow.
	 * Generally this would be for cases to resume authentication with a "one time passcode" supplied as part of processing a challenge request.
	 * @param req the request to mark
	 */
	public static void requestEnd(AbstractAuthRequest req, String conversationId) {
		req.setConversationDirective(CONVERSATION_DIRECTIVE_END);
		req.setConversationId(conversationId);
	}
	
	/**
	 * Marks a request as a request that is resuming an earlier request.
	 * Generally this would be for cases to resume authentication with a "one time passcode" supplied as part of processing a challenge request.
	 * @param req the request to mark
	 */
	public static void requestResume(AbstractAuthRequest req, String conversationId) {
		req.setConversationDirective(CONVERSATION_DIRECTIVE_RESUME);
		req.setConversationId(conversationId);
	}

	public static void requestResumeFinal(AbstractAuthRequest req, String conversationId) {
		req.setConversationDirective(CONVERSATION_DIRECTIVE_RESUMEFINAL);
		req.setConversationId(conversationId);
	}
	
	public static void requestRemove(AbstractAuthRequest req, String conversationId) {
		req.setConversationDirective(CONVERSATION_DIRECTIVE_REMOVE);
		req.setConversationId(conversationId);		
	}
	
	/**
	 * Needs no conversation id. The other checks below return false when the id is null or empty.
	 */
	public static boolean isBeginRequested(AbstractAuthRequest req) {
		return CONVERSATION_DIRECTIVE_BEGIN.equals(req.getConversationDirective());
	}
	
	public static boolean isEndRequested(AbstractAuthRequest req) {
		// Suffix match, so this is true for "end", "resume+end" and "remove+end".
		return hasIdAndDirective(req) && (req.getConversationDirective().endsWith(CONVERSATION_DIRECTIVE_END));		
	}
	
	public static boolean isResumeRequested(AbstractAuthRequest req) {
		return hasIdAndDirective(req) && (req.getConversationDirective().startsWith(CONVERSATION_DIRECTIVE_RESUME));		
	}

	public static boolean isRemoveRequested(AbstractAuthRequest req) {
		return hasIdAndDirective(req) && (req.getConversationDirective().equals(CONVERSATION_DIRECTIVE_REMOVE));		
	}

	/**
	 * Checks the id and directive first, so the endsWith, startsWith and equals calls after it
	 * never run on a null directive.
	 */
	private static boolean hasIdAndDirective(AbstractAuthRequest req) {
		String id = req.getConversationId();
		return (id != null && id.length() > 0 && req.getConversationDirective() != null);
	}
	
	public static String getConversationId(AbstractAuthResponse rsp) {
		return rsp.getConversationId();
	}
}
