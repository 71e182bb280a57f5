package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of HaasAuthenticationDefRef entries a list request returns.
 */
public class HaasAuthenticationDefRefs extends ArrayList {
}
