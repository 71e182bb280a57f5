package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of SysSslInfoDefRef entries a list request returns.
 */
public class SysSslInfoDefRefs extends ArrayList {
}
