/*
 * Wraps the list of accounts; equality and hash are both taken from that list alone.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class CeunixDataDef {
    List<CeunixAccount> ceunixAccounts;

    public List getCeunixAccounts() {
        return ceunixAccounts;
    }

    public void setCeunixAccounts(List<CeunixAccount> ceunixAccounts) {
        this.ceunixAccounts = ceunixAccounts;
    }

    /**
     * After the type and class checks, equality rests on the account list alone.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CeunixDataDef)) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        CeunixDataDef other = (CeunixDataDef) obj;
        
        return (StringUtil.areEqual(this.ceunixAccounts, other.ceunixAccounts));
           
    }

    public int hashCode() {
        // A null list hashes to 0; otherwise the list's own hash is used, which is built from each
        // account's hash and so from each account name.
        return ceunixAccounts == null ? 0 : ceunixAccounts.hashCode();
    }

}
