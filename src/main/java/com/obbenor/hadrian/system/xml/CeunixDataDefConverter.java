/*
 * Converts a CeunixDataDef to XML text built by hand and back from a JDOM element. marshall writes
 * the root and the accounts wrapper, then wraps each account's properties, which come from
 * marshallHelper, in a ceunixAccount element. unmarshall mirrors this, building one CeunixAccount
 * per ceunixAccount child through unmarshallIntoBean. The two overridden property hooks are keyed
 * by name and give sshConfiguration, sshPublicKeys and mailboxList their nested shapes; every
 * other property goes to the AbstractConverter defaults. Both directions use the same name
 * constants, so renaming one changes the XML read and written alike.
 */
package com.obbenor.hadrian.system.xml;

import com.obbenor.hadrian.api.CeunixAccount;
import com.obbenor.hadrian.api.CeunixDataDef;
import com.obbenor.hadrian.api.CeunixSSHConfiguration;
import com.obbenor.hadrian.api.CeunixSSHPublicKey;
import com.obbenor.hadrian.common.xml.AbstractConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Converter for the <code>CeunixDataDef</code> bean: its accounts, each with its SSH
 * configuration, SSH public keys and mailbox list.
 *
 * <pre>
 * &lt;ceunixDataDef&gt;&lt;ceunixAccounts&gt;&lt;ceunixAccount&gt;
 *   &lt;accountName&gt;bob&lt;/accountName&gt;&lt;password&gt;hex&lt;/password&gt;...
 *   &lt;mailboxList&gt;&lt;mailbox&gt;...&lt;/mailbox&gt;&lt;/mailboxList&gt;
 *   &lt;sshConfiguration&gt;&lt;preferredAuth&gt;publickey&lt;/preferredAuth&gt;...&lt;/sshConfiguration&gt;
 *   &lt;sshPublicKeys&gt;&lt;sshPublicKey&gt;&lt;encodedValue&gt;ssh-rsa ...&lt;/encodedValue&gt;&lt;/sshPublicKey&gt;&lt;/sshPublicKeys&gt;
 * &lt;/ceunixAccount&gt;&lt;/ceunixAccounts&gt;&lt;/ceunixDataDef&gt;
 * </pre>
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CeunixDataDefConverter extends AbstractConverter {

    // These names are shared by marshall and unmarshall; the nested ones also serve as bean
    // property names in setProperty.
    private static final String ROOT_ELEMENT = "ceunixDataDef";
    private static final String ACCOUNTS = "ceunixAccounts";
    private static final String ACCOUNT = "ceunixAccount";
    private static final String SSH_CONFIGURATION = "sshConfiguration";
    private static final String SSH_PUBLIC_KEYS = "sshPublicKeys";
    private static final String SSH_PUBLIC_KEY = "sshPublicKey";
    private static final String MAILBOX_LIST = "mailboxList";
    private static final String MAILBOX = "mailbox";

    public CeunixDataDefConverter() {
        addSupportedClass(CeunixDataDef.class);
        addSupportedElement(ROOT_ELEMENT);
    }

    @Override
    public String marshall(Object object) {
        validateMarshall(object);
        StringBuffer sb = new StringBuffer();
        // The ceunixAccounts wrapper is always written, so a null or empty account list gives an
        // empty wrapper rather than a missing one.
        sb.append("<" + ROOT_ELEMENT + ">\n<" + ACCOUNTS + ">\n");
        List accounts = ((CeunixDataDef) object).getCeunixAccounts();
        if (accounts != null) {
            for (Iterator iter = accounts.iterator(); iter.hasNext();) {
                sb.append("<" + ACCOUNT + ">\n");
                // Only the ceunixAccount tags are added here; the account's own properties are
                // rendered by marshallHelper.
                sb.append(marshallHelper(iter.next()));
                sb.append("</" + ACCOUNT + ">\n");
            }
        }
        sb.append("</" + ACCOUNTS + ">\n</" + ROOT_ELEMENT + ">\n");
        return sb.toString();
    }

    /**
     * The SSH configuration, the public keys and the mailbox list of an account.
     */
    @Override
    protected String convertPropertyForMarshall(String name, Object value) {
        // The property name doubles as the element name, so it must equal SSH_CONFIGURATION for
        // unmarshall to recognise it.
        if (SSH_CONFIGURATION.equals(name)) {
            return "<" + name + ">\n" + marshallHelper(value) + "</" + name + ">\n";
        }
        if (SSH_PUBLIC_KEYS.equals(name)) {
            StringBuffer sb = new StringBuffer("<" + name + ">\n");
            // Each key gets its own sshPublicKey element; an empty list still yields the
            // sshPublicKeys wrapper.
            for (Iterator iter = ((List) value).iterator(); iter.hasNext();) {
                sb.append("<" + SSH_PUBLIC_KEY + ">\n" + marshallHelper(iter.next()) + "</" + SSH_PUBLIC_KEY + ">\n");
            }
            return sb.append("</" + name + ">\n").toString();
        }
        if (MAILBOX_LIST.equals(name)) {
            // marshallList writes each entry as a mailbox element; unlike the two branches above,
            // no newline follows the opening tag.
            return "<" + name + ">" + marshallList(value, MAILBOX) + "</" + name + ">\n";
        }
        return super.convertPropertyForMarshall(name, value);
    }

    @Override
    public Object unmarshall(Element root) {
        // The root's name is checked before any bean is created.
        validateUnmarshall(root.getName());
        CeunixDataDef result = new CeunixDataDef();
        // A missing ceunixAccounts element leaves this list empty, so the result gets an empty
        // list, never null, matching what marshall writes for null.
        List accounts = new ArrayList();
        Element accountsElem = root.getChild(ACCOUNTS);
        if (accountsElem != null) {
            // Only direct ceunixAccount children count; any other child of the wrapper is ignored.
            for (Iterator iter = accountsElem.getChildren(ACCOUNT).iterator(); iter.hasNext();) {
                CeunixAccount account = new CeunixAccount();
                // The account's nested sshConfiguration, sshPublicKeys and mailboxList elements
                // are matched by convertPropertyforUnmarshall below.
                unmarshallIntoBean((Element) iter.next(), account);
                accounts.add(account);
            }
        }
        result.setCeunixAccounts(accounts);
        return result;
    }

    @Override
    protected boolean convertPropertyforUnmarshall(Object result, String elementName, Element elem) {
        // Each branch stores the property itself and returns true; names that match no branch fall
        // through to the superclass.
        if (SSH_CONFIGURATION.equals(elementName)) {
            CeunixSSHConfiguration config = new CeunixSSHConfiguration();
            // Filled by the same bean mapping as an account, so its child elements must match
            // CeunixSSHConfiguration properties.
            unmarshallIntoBean(elem, config);
            setProperty(result, elementName, config);
            return true;
        }
        if (SSH_PUBLIC_KEYS.equals(elementName)) {
            List keys = new ArrayList();
            // Mirrors marshall: only sshPublicKey children become keys, and an empty wrapper gives
            // an empty list.
            for (Iterator iter = elem.getChildren(SSH_PUBLIC_KEY).iterator(); iter.hasNext();) {
                CeunixSSHPublicKey key = new CeunixSSHPublicKey();
                unmarshallIntoBean((Element) iter.next(), key);
                keys.add(key);
            }
            setProperty(result, elementName, keys);
            return true;
        }
        if (MAILBOX_LIST.equals(elementName)) {
            // unmarshallList is the counterpart of the marshallList call used for this property.
            unmarshallList(result, elementName, elem);
            return true;
        }
        return super.convertPropertyforUnmarshall(result, elementName, elem);
    }
}
