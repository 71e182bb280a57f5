// Plain stand-in for the host program that loads the LDAP import plug-ins (stubs/); not part of the product.
package stubs.ldaphost;

import com.obbenor.hadrian.api.LdapOperations;
import com.obbenor.hadrian.api.SEASLdapToolInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.ldap.Rdn;

/**
 * A stand-in for the host program that loads the LDAP import plug-ins; not part of the product.
 * <p>
 * {@code LdapImportHost <properties file> [directory.ldif]} reads the properties, loads the class
 * named by LDAP_IMPORT_HANDLER, calls initialize(props) and processLdapOperations(this) and
 * prints the boolean returned, then the directory as LDIF. The directory is held in memory
 * (DN to attribute name to values, names case-insensitive); it is loaded from the LDIF file
 * when that exists and saved back to it, so a later run sees an earlier run's entries.
 * <p>
 * An operation on a DN that does not exist yet creates the entry. OBJECT_CLASSES (a
 * comma-separated String) is written as objectClass, password as PASSWORD_ATTRIBUTE (default
 * userPassword); null values are skipped and a List gives several values. With overwrite a value
 * replaces the attribute's values, otherwise it is added; the RDN attribute is added to the entry,
 * its value unescaped.
 * Members are always added to MEMBER_ATTRIBUTE (default member). Deleting an entry deletes its
 * children too.
 */
public class LdapImportHost implements LdapOperations {

    /** Keyed by DN, ordered by the DN's RDNs from the root so that a parent comes before its children. */
    private final Map<String, Map<String, List<String>>> entries = new TreeMap<>(Comparator.comparing(LdapImportHost::fromRoot));
    private final String passwordAttribute;

    public LdapImportHost(Properties props) {
        passwordAttribute = props.getProperty("PASSWORD_ATTRIBUTE", "userPassword");
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: LdapImportHost <properties file> [directory.ldif]");
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            props.load(in);
        }
        LdapImportHost dir = new LdapImportHost(props);
        File ldif = args.length > 1 ? new File(args[1]) : null;
        if (ldif != null && ldif.exists())
            dir.load(ldif);
        System.out.println("processLdapOperations returned " + run(props, dir));
        String text = dir.toLdif();
        System.out.print(text);
        if (ldif != null)
            Files.write(ldif.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Loads the LDAP_IMPORT_HANDLER class and runs it on ops, as the host does. */
    public static boolean run(Properties props, LdapOperations ops) throws Exception {
        SEASLdapToolInterface tool = (SEASLdapToolInterface) Class.forName(props.getProperty("LDAP_IMPORT_HANDLER"))
                .getDeclaredConstructor().newInstance();
        tool.initialize(props);
        return tool.processLdapOperations(ops);
    }

    /** The entry's attributes, or null when there is no such entry. */
    public Map<String, List<String>> entry(String dn) {
        return entries.get(dn);
    }

    public void createUser(Map attrs, String dn, boolean overwrite) {
        apply(attrs, dn, overwrite);
    }

    public void createLdapEntry(Map attrs, String dn, boolean overwrite) {
        apply(attrs, dn, overwrite);
    }

    public void addAttributeToUser(Map attrs, List dns, boolean overwrite) {
        for (Object dn : dns)
            apply(attrs, (String) dn, overwrite);
    }

    public void deleteUsers(List dns) {
        for (Object dn : dns) {
            String suffix = ("," + dn).toLowerCase();
            entries.keySet().removeIf(k -> k.equalsIgnoreCase((String) dn) || k.toLowerCase().endsWith(suffix));
        }
    }

    public void addUsersToGroup(Map options, String groupDn, List memberDns, boolean overwrite) {
        // adding members never removes the group's other members; "member" when no attribute is named
        Object attr = options.get("MEMBER_ATTRIBUTE");
        apply(Map.of(attr != null ? attr : "member", memberDns), groupDn, false);
    }

    private void apply(Map attrs, String dn, boolean overwrite) {
        Map<String, List<String>> entry = entries.computeIfAbsent(dn, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
        for (Object o : attrs.entrySet()) {
            Map.Entry a = (Map.Entry) o;
            String name = (String) a.getKey();
            Object value = a.getValue();
            if (value == null)
                continue;
            List<String> values = new ArrayList<>();
            if (value instanceof List) {
                for (Object v : (List) value)
                    values.add(String.valueOf(v));
            } else if (name.equals("OBJECT_CLASSES")) {
                for (String v : value.toString().split(","))
                    values.add(v.trim());
            } else {
                values.add(value.toString());
            }
            name = name.equals("OBJECT_CLASSES") ? "objectClass" : name.equals("password") ? passwordAttribute : name;
            if (overwrite)
                entry.remove(name);
            for (String v : values)
                add(entry, name, v);
        }
        String rdn = dn.split("(?<!\\\\),")[0];
        add(entry, rdn.substring(0, rdn.indexOf('=')).trim(), Rdn.unescapeValue(rdn.substring(rdn.indexOf('=') + 1).trim()).toString());
    }

    private static String fromRoot(String dn) {
        List<String> rdns = Arrays.asList(dn.toLowerCase().split(","));
        Collections.reverse(rdns);
        return String.join(",", rdns);
    }

    private static void add(Map<String, List<String>> entry, String name, String value) {
        List<String> values = entry.computeIfAbsent(name, k -> new ArrayList<>());
        if (!values.contains(value))
            values.add(value);
    }

    /** Reads "name: value" and "name:: base64" lines; a blank line ends an entry. */
    void load(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(" ") && !lines.isEmpty())
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            else
                lines.add(line);
        }
        Map<String, List<String>> entry = null;
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            int c = line.indexOf(':');
            String name = line.substring(0, c);
            String value = line.startsWith("::", c)
                    ? new String(Base64.getDecoder().decode(line.substring(c + 2).trim()), StandardCharsets.UTF_8)
                    : line.substring(c + 1).stripLeading();
            if (name.equalsIgnoreCase("dn"))
                entries.put(value, entry = new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
            else if (entry != null)
                add(entry, name, value);
        }
    }

    String toLdif() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, List<String>>> e : entries.entrySet()) {
            line(sb, "dn", e.getKey());
            for (Map.Entry<String, List<String>> a : e.getValue().entrySet())
                for (String v : a.getValue())
                    line(sb, a.getKey(), v);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void line(StringBuilder sb, String name, String value) {
        if (value.matches("[\\x20-\\x7e]*") && !value.matches("[ :<].*|.* "))
            sb.append(name).append(": ").append(value).append('\n');
        else
            sb.append(name).append(":: ").append(Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8))).append('\n');
    }
}
