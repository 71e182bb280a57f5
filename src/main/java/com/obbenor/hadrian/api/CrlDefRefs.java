package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of CrlDefRef entries a list request returns.
 */
public class CrlDefRefs extends ArrayList {
}
