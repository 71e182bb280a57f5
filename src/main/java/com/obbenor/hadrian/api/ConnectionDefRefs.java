package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of ConnectionDefRef entries a list request returns.
 */
public class ConnectionDefRefs extends ArrayList {
}
