package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of HaasUserDefRef entries a list request returns.
 */
public class HaasUserDefRefs extends ArrayList {
}
