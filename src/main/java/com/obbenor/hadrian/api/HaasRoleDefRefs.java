package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of HaasRoleDefRef entries a list request returns.
 */
public class HaasRoleDefRefs extends ArrayList {
}
