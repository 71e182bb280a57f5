package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of KerberosDefRef entries a list request returns.
 */
public class KerberosDefRefs extends ArrayList {
}
