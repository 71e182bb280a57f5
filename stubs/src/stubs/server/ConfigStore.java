// Part of the plain stand-in for the security server (stubs/); not part of the product.
package stubs.server;

import com.obbenor.component.accepter.csap.xml.AccepterConverter;
import com.obbenor.hadrian.api.AbstractConfigRequest;
import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.api.AuthenticationDef;
import com.obbenor.hadrian.api.AuthenticationDefRef;
import com.obbenor.hadrian.api.AuthenticationDefRefs;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CertValidationDefRef;
import com.obbenor.hadrian.api.CertValidationDefRefs;
import com.obbenor.hadrian.api.ConfigInfo;
import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.ConnectionDefRef;
import com.obbenor.hadrian.api.ConnectionDefRefs;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.CrlDefRef;
import com.obbenor.hadrian.api.CrlDefRefs;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasRoleDefRef;
import com.obbenor.hadrian.api.HaasRoleDefRefs;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.api.HaasUserDefRefs;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.KerberosDefRef;
import com.obbenor.hadrian.api.KerberosDefRefs;
import com.obbenor.hadrian.api.RealmInfo;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysGlobalsDefRef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SysSslInfoDefRef;
import com.obbenor.hadrian.api.SysSslInfoDefRefs;
import com.obbenor.hadrian.api.SysSsoInfoDef;
import com.obbenor.hadrian.api.SysSsoInfoDefRef;
import com.obbenor.hadrian.api.SysTruststoreDef;
import com.obbenor.hadrian.api.SysTruststoreDefRef;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.SysSslInfoDefConverter;
import com.obbenor.hadrian.common.xml.SysTruststoreDefConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The stand-in server's configuration definitions (not part of the product), in memory only:
 * one table of definitions by name per kind, which the config requests list, read, create,
 * update and delete. A request's configData names its kind: a definition (or a subclass of one)
 * or the ref class of that definition. list (the ref's name a pattern, ".*" for all) returns the
 * kind's ref list, read the definition; a duplicate create, or an update, read or delete of a
 * missing name, answers an E id. The list of the SysSslInfoDefRef named keys / certs returns the
 * key aliases of conf/system/keystore / the certificate aliases of conf/system/truststore.
 * <p>
 * It starts with defSslInfo (conf/system/defSslInfo.xml), defTrustStore
 * (conf/system/defTrustStore.xml), sysGlobals, defSsoInfo, kerberosDef and the accepters of
 * conf/accepter/*.xml.
 */
class ConfigStore {

    static final String EXISTS = "SEAS011E";
    static final String MISSING = "SEAS012E";
    static final String NO_NAME = "SEAS013E";
    static final String BAD_STORE = "SEAS014E";

    private static final String KEY_STORE_PASSWORD = "password";
    private static final String TRUST_STORE_PASSWORD = "changeit";

    /** One kind of definition: its class, the class of its ref and the list a list returns. */
    private static class Kind {
        final Class<?> defClass;
        final Class<?> refClass;
        final Function<String, ConfigInfo> ref;
        final Supplier<List> refs;

        Kind(Class<?> defClass, Class<?> refClass, Function<String, ConfigInfo> ref, Supplier<List> refs) {
            this.defClass = defClass;
            this.refClass = refClass;
            this.ref = ref;
            this.refs = refs;
        }
    }

    private static final Kind[] KINDS = {
        new Kind(AccepterDefinition.class, AccepterDefinitionRef.class, AccepterDefinitionRef::fromName, ArrayList::new),
        new Kind(HaasUserDef.class, HaasUserDefRef.class, HaasUserDefRef::fromName, HaasUserDefRefs::new),
        new Kind(HaasRoleDef.class, HaasRoleDefRef.class, HaasRoleDefRef::fromName, HaasRoleDefRefs::new),
        new Kind(AuthenticationDef.class, AuthenticationDefRef.class, AuthenticationDefRef::fromName, AuthenticationDefRefs::new),
        new Kind(CertValidationDef.class, CertValidationDefRef.class, CertValidationDefRef::fromName, CertValidationDefRefs::new),
        new Kind(CrlDef.class, CrlDefRef.class, CrlDefRef::fromName, CrlDefRefs::new),
        new Kind(ConnectionDef.class, ConnectionDefRef.class, ConnectionDefRef::fromName, ConnectionDefRefs::new),
        new Kind(KerberosDef.class, KerberosDefRef.class, KerberosDefRef::fromName, KerberosDefRefs::new),
        new Kind(SysSslInfoDef.class, SysSslInfoDefRef.class, SysSslInfoDefRef::fromName, SysSslInfoDefRefs::new),
        new Kind(SysTruststoreDef.class, SysTruststoreDefRef.class, SysTruststoreDefRef::fromName, ArrayList::new),
        new Kind(SysGlobalsDef.class, SysGlobalsDefRef.class, SysGlobalsDefRef::fromName, ArrayList::new),
        new Kind(SysSsoInfoDef.class, SysSsoInfoDefRef.class, SysSsoInfoDefRef::fromName, ArrayList::new),
    };

    private final File confDir;
    /** Definition class of a kind to its definitions by name. */
    private final Map<Class<?>, Map<String, ConfigInfo>> tables = new HashMap<Class<?>, Map<String, ConfigInfo>>();

    /**
     * @param systemKey opens the files that are encrypted; null when the passphrase is not known
     */
    ConfigStore(File confDir, byte[] systemKey) {
        this.confDir = confDir;
        for (Kind k : KINDS) {
            tables.put(k.defClass, new TreeMap<String, ConfigInfo>());
        }
        File system = new File(confDir, "system");
        load(new File(system, "defSslInfo.xml"), "sysSslInfoDef", new SysSslInfoDefConverter(), systemKey);
        load(new File(system, "defTrustStore.xml"), "sysTruststoreDef", new SysTruststoreDefConverter(), systemKey);
        File[] accepters = new File(confDir, "accepter").listFiles((dir, name) -> name.endsWith(".xml"));
        if (accepters != null) {
            Arrays.sort(accepters);
            for (File f : accepters) {
                load(f, "accepterDef", new AccepterConverter(), systemKey);
            }
        }
        SysGlobalsDef globals = new SysGlobalsDef();
        globals.setName("sysGlobals");
        put(globals);
        SysSsoInfoDef sso = new SysSsoInfoDef();
        sso.setName("defSsoInfo");
        sso.setProperties(new Properties());
        put(sso);
        KerberosDef kerberos = new KerberosDef();
        kerberos.setName("kerberosDef");
        kerberos.setRealms(new ArrayList<RealmInfo>());
        put(kerberos);
    }

    /**
     * Adds the definition in the file, named after the file when it has no name; a file that
     * cannot be read is left out.
     */
    private void load(File file, String rootElement, Converter converter, byte[] systemKey) {
        try {
            ConfigInfo def = (ConfigInfo) RequestHandler.readConf(file, rootElement, systemKey, converter);
            if (def.getName() == null) {
                def.setName(file.getName().substring(0, file.getName().length() - ".xml".length()));
            }
            put(def);
        } catch (Exception e) {
            System.err.println("StandInServer: " + file + " left out of the config store: " + e);
        }
    }

    private void put(ConfigInfo def) {
        tables.get(kindOf(def).defClass).put(def.getName(), def);
    }

    /**
     * @return the kind whose definition class, or ref class, the object is of; null if none
     */
    private static Kind kindOf(Object data) {
        for (Kind k : KINDS) {
            if (k.refClass == data.getClass() || k.defClass.isInstance(data)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Carries out the request, putting what it returns into the response's configData.
     *
     * @return the id of the reply's message
     */
    synchronized String answer(AbstractConfigRequest request, AbstractResponse response) {
        ConfigInfo data = request.getConfigData();
        Kind kind = data != null ? kindOf(data) : null;
        String op = request.getOperation();
        if (kind == null || op == null) {
            return RequestHandler.NOT_SUPPORTED;
        }
        Map<String, ConfigInfo> table = tables.get(kind.defClass);
        String name = data.getName();
        if (op.equals("list")) {
            if (kind.defClass == SysSslInfoDef.class && ("keys".equals(name) || "certs".equals(name))) {
                return aliases("keys".equals(name), response);
            }
            List refs = kind.refs.get();
            try {
                for (String n : table.keySet()) {
                    if (name == null || Pattern.matches(name, n)) {
                        refs.add(kind.ref.apply(n));
                    }
                }
            } catch (PatternSyntaxException e) {
                return RequestHandler.NOT_SUPPORTED;
            }
            response.setConfigData(refs);
            return RequestHandler.DONE;
        }
        if (!(op.equals("read") || op.equals("create") || op.equals("update") || op.equals("delete"))) {
            return RequestHandler.NOT_SUPPORTED;
        }
        if (name == null) {
            return NO_NAME;
        }
        if (op.equals("read")) {
            ConfigInfo def = table.get(name);
            if (def == null) {
                return MISSING;
            }
            response.setConfigData(def);
            return RequestHandler.DONE;
        }
        if (op.equals("delete")) {
            return table.remove(name) != null ? RequestHandler.DONE : MISSING;
        }
        if (data.getClass() == kind.refClass) {
            // a ref carries no definition to create or update
            return RequestHandler.NOT_SUPPORTED;
        }
        if (op.equals("create") && table.containsKey(name)) {
            return EXISTS;
        }
        if (op.equals("update") && !table.containsKey(name)) {
            return MISSING;
        }
        table.put(name, data);
        return RequestHandler.DONE;
    }

    /**
     * Puts the key aliases of conf/system/keystore, or the certificate aliases of
     * conf/system/truststore, into the response as a SysSslInfoDefRefs.
     */
    private String aliases(boolean keys, AbstractResponse response) {
        File file = new File(confDir, "system" + File.separator + (keys ? "keystore" : "truststore"));
        SysSslInfoDefRefs refs = new SysSslInfoDefRefs();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, (keys ? KEY_STORE_PASSWORD : TRUST_STORE_PASSWORD).toCharArray());
            List<String> names = Collections.list(ks.aliases());
            Collections.sort(names);
            for (String alias : names) {
                if (keys ? ks.isKeyEntry(alias) : ks.isCertificateEntry(alias)) {
                    refs.add(SysSslInfoDefRef.fromName(alias));
                }
            }
        } catch (Exception e) {
            System.err.println("StandInServer: " + file + ": " + e);
            return BAD_STORE;
        }
        response.setConfigData(refs);
        return RequestHandler.DONE;
    }
}
