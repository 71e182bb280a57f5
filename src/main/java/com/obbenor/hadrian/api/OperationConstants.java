package com.obbenor.hadrian.api;

/**
 * Shared constants naming the operations that can be performed, such as create or update.
 */
public class OperationConstants {
    /**
     * Values are lower-case words. Compare operations against these constants, not typed literals.
     */
    public static final String OP_CREATE = "create";
	public static final String OP_DELETE = "delete";
	public static final String OP_UPDATE = "update";
	public static final String OP_READ = "read";
	public static final String OP_LIST = "list";

}
