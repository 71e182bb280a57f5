package com.obbenor.hadrian.api;

/**
 * A role of the server's administrators: a named list of permissions.
 */
public class HaasRoleDef extends HaasAuthorizationDef {
}
