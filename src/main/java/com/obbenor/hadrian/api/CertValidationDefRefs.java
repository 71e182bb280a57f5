package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * The list of CertValidationDefRef entries a list request returns.
 */
public class CertValidationDefRefs extends ArrayList {
}
