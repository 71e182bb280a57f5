package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of AuthenticationDefRef entries a list request returns.
 */
public class AuthenticationDefRefs extends ArrayList {
}
