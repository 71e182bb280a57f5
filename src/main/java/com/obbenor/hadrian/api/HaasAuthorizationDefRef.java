/*
 * Adds no members to AbstractConfigInfo; only its type tells it apart.
 */
package com.obbenor.hadrian.api;

public class HaasAuthorizationDefRef extends AbstractConfigInfo {
}
