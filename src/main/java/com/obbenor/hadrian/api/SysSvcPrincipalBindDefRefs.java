package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of SysSvcPrincipalBindDefRef entries a list request returns.
 */
public class SysSvcPrincipalBindDefRefs extends ArrayList {
}
