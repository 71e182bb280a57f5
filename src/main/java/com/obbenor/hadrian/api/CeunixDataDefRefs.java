package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of CeunixDataDefRef entries a list request returns.
 */
public class CeunixDataDefRefs extends ArrayList {
}
