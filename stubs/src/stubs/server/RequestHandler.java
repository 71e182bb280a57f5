// Part of the plain stand-in for the security server (stubs/); not part of the product.
package stubs.server;

import com.obbenor.component.haas.xml.HaasUserDefConverter;
import com.obbenor.hadrian.api.AbstractAuthRequest;
import com.obbenor.hadrian.api.AbstractConfigRequest;
import com.obbenor.hadrian.api.AbstractRequest;
import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AccepterConfigRequest;
import com.obbenor.hadrian.api.AccepterConfigResponse;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationConfigRequest;
import com.obbenor.hadrian.api.AuthenticationConfigResponse;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.CertValidationRequest;
import com.obbenor.hadrian.api.CertValidationResponse;
import com.obbenor.hadrian.api.CvConfigRequest;
import com.obbenor.hadrian.api.CvConfigResponse;
import com.obbenor.hadrian.api.HaasConfigRequest;
import com.obbenor.hadrian.api.HaasConfigResponse;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.api.Passphrase;
import com.obbenor.hadrian.api.SsoAuthenticationRequest;
import com.obbenor.hadrian.api.SsoAuthenticationResponse;
import com.obbenor.hadrian.api.SsoInvalidateTokenRequest;
import com.obbenor.hadrian.api.SsoInvalidateTokenResponse;
import com.obbenor.hadrian.api.SsoValidateTokenRequest;
import com.obbenor.hadrian.api.SsoValidateTokenResponse;
import com.obbenor.hadrian.api.SysConfigRequest;
import com.obbenor.hadrian.api.SysConfigResponse;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.security.KeyMaster;
import com.obbenor.hadrian.tools.ConfigFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's answers (not part of the product): an idmbDoc request in, its reply out,
 * both through ProxyConfiger.getClientConverter(). Every reply is computed from the request:
 * SystemRequest passphraseInit / shutdown (the passphrase must open conf/system/idmb2.enc),
 * authenticate (conf/haas/&lt;userid&gt;.xml, plain or encrypted with the system key),
 * autoAuthenticate / autoShutdown (loopback callers only); AuthenticationRequest from the same
 * users; the SSO requests from a token table; CertValidationRequest by the certificates' dates;
 * the five config requests from the ConfigStore, once the connection has logged on (authenticate
 * or autoAuthenticate), else HAAS005E. Anything else gets a SystemResponse whose message id ends
 * in E.
 */
class RequestHandler {

    static final String DONE = "SEAS001I";
    static final String STOPPING = "SEAS002I";
    static final String BAD_PASSPHRASE = "SEAS003E";
    static final String BAD_USER = "SEAS004E";
    static final String LOCAL_ONLY = "SEAS005E";
    static final String NOT_SUPPORTED = "SEAS006E";
    static final String UNREADABLE = "SEAS007E";
    static final String BAD_TOKEN = "SEAS008E";
    static final String BAD_CERT = "SEAS009E";
    static final String UNREADABLE_USER = "SEAS010E";
    static final String NOT_AUTHORIZED = "HAAS005E";

    /** What the handler knows of one connection. */
    static class Caller {
        private final InetAddress address;
        private boolean stopAfterReply;
        /** True when the connection's last authenticate succeeded, or once an autoAuthenticate has. */
        private boolean loggedOn;

        Caller(InetAddress address) {
            this.address = address;
        }

        /** @return true once the connection has asked the server to stop */
        boolean isStopAfterReply() {
            return stopAfterReply;
        }
    }

    private final Converter converter = ProxyConfiger.getClientConverter();
    private final File confDir;
    /** SSO token to the user id it was issued for. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    /** Learnt from the passphrase; opens the encrypted user files. */
    private volatile byte[] systemKey;
    /** Built at the first config request, so that the passphrase can open encrypted files. */
    private ConfigStore store;

    RequestHandler(File confDir) {
        this.confDir = confDir;
    }

    /**
     * @return the reply document to the request document
     */
    String answer(String xml, Caller caller) {
        Object request;
        try {
            request = converter.unmarshall(xml);
        } catch (RuntimeException e) {
            return unreadable(e.toString());
        }
        AbstractResponse response = respond(request, caller);
        if (request instanceof AbstractRequest) {
            response.setCorrelator(((AbstractRequest) request).getCorrelator());
        }
        return converter.marshall(response);
    }

    /**
     * @return the reply to a request that could not be read, with the reason as its log line
     */
    String unreadable(String reason) {
        SystemResponse response = with(new SystemResponse(), UNREADABLE);
        response.addLog(reason);
        return converter.marshall(response);
    }

    private AbstractResponse respond(Object request, Caller caller) {
        if (request instanceof SystemRequest) {
            return system((SystemRequest) request, caller);
        }
        if (request instanceof AuthenticationRequest) {
            return authenticate(new AuthenticationResponse(), (AuthenticationRequest) request);
        }
        if (request instanceof SsoAuthenticationRequest) {
            AuthenticationRequest auth = ((SsoAuthenticationRequest) request).getAuthRequest();
            SsoAuthenticationResponse response = authenticate(new SsoAuthenticationResponse(), auth != null ? auth : new AuthenticationRequest());
            if (response.isAuthenticated()) {
                byte[] b = new byte[24];
                random.nextBytes(b);
                response.setToken(Base64.getUrlEncoder().withoutPadding().encodeToString(b));
                tokens.put(response.getToken(), auth.getUserId());
            }
            return response;
        }
        if (request instanceof SsoValidateTokenRequest) {
            String token = ((SsoValidateTokenRequest) request).getToken();
            String user = token != null ? tokens.get(token) : null;
            SsoValidateTokenResponse response = with(new SsoValidateTokenResponse(), user != null ? DONE : BAD_TOKEN);
            response.setValidated(user != null);
            response.setSubject(user);
            return response;
        }
        if (request instanceof SsoInvalidateTokenRequest) {
            String token = ((SsoInvalidateTokenRequest) request).getToken();
            String user = token != null ? tokens.remove(token) : null;
            SsoInvalidateTokenResponse response = with(new SsoInvalidateTokenResponse(), user != null ? DONE : BAD_TOKEN);
            response.setInvalidated(user != null);
            response.setSubject(user);
            return response;
        }
        if (request instanceof CertValidationRequest) {
            return validate(((CertValidationRequest) request).getCerts());
        }
        if (request instanceof AbstractConfigRequest) {
            return config((AbstractConfigRequest) request, caller);
        }
        return with(new SystemResponse(), NOT_SUPPORTED);
    }

    /**
     * A config request gets the response of its own kind, from the store; HAAS005E before the
     * connection has logged on.
     */
    private AbstractResponse config(AbstractConfigRequest request, Caller caller) {
        AbstractResponse response;
        if (request instanceof AccepterConfigRequest) {
            response = new AccepterConfigResponse();
        } else if (request instanceof HaasConfigRequest) {
            response = new HaasConfigResponse();
        } else if (request instanceof AuthenticationConfigRequest) {
            response = new AuthenticationConfigResponse();
        } else if (request instanceof SysConfigRequest) {
            response = new SysConfigResponse();
        } else if (request instanceof CvConfigRequest) {
            response = new CvConfigResponse();
        } else {
            return with(new SystemResponse(), NOT_SUPPORTED);
        }
        if (!caller.loggedOn) {
            return with(response, NOT_AUTHORIZED);
        }
        return with(response, store().answer(request, response));
    }

    private synchronized ConfigStore store() {
        if (store == null) {
            store = new ConfigStore(confDir, systemKey);
        }
        return store;
    }

    private SystemResponse system(SystemRequest request, Caller caller) {
        String op = request.getOperation();
        Object data = request.getRequestData();
        if ("passphraseInit".equals(op) || "shutdown".equals(op)) {
            if (!unlock(data instanceof Passphrase ? ((Passphrase) data).getValue() : null)) {
                return with(new SystemResponse(), BAD_PASSPHRASE);
            }
            caller.stopAfterReply = "shutdown".equals(op);
            return with(new SystemResponse(), caller.stopAfterReply ? STOPPING : DONE);
        }
        if ("authenticate".equals(op)) {
            AuthInfo ai = data instanceof AuthInfo ? (AuthInfo) data : new AuthInfo();
            String id = check(ai.getUserid(), ai.getPassword());
            caller.loggedOn = DONE.equals(id);
            return with(new SystemResponse(), id);
        }
        if ("autoAuthenticate".equals(op) || "autoShutdown".equals(op)) {
            if (!caller.address.isLoopbackAddress()) {
                return with(new SystemResponse(), LOCAL_ONLY);
            }
            caller.stopAfterReply = "autoShutdown".equals(op);
            caller.loggedOn |= "autoAuthenticate".equals(op);
            return with(new SystemResponse(), caller.stopAfterReply ? STOPPING : DONE);
        }
        return with(new SystemResponse(), NOT_SUPPORTED);
    }

    private <R extends AuthenticationResponse> R authenticate(R response, AbstractAuthRequest request) {
        String id = check(request.getUserId(), request.getPassword());
        response.setAuthenticated(DONE.equals(id));
        return with(response, id);
    }

    /**
     * @return DONE when the password is the one in the user's file, else an E id
     */
    private String check(String userId, String password) {
        if (userId == null || password == null) {
            return BAD_USER;
        }
        HaasUserDef user;
        try {
            user = readUser(userId);
        } catch (Exception e) {
            System.err.println("StandInServer: user " + userId + ": " + e);
            return UNREADABLE_USER;
        }
        return user != null && password.equals(user.getPassword()) ? DONE : BAD_USER;
    }

    /**
     * @return the user's definition, or null when there is no file for the user
     */
    private HaasUserDef readUser(String userId) throws Exception {
        File file = new File(confDir, "haas" + File.separator + userId + ".xml");
        if (!file.isFile()) {
            return null;
        }
        return (HaasUserDef) readConf(file, "haasUserDef", systemKey, new HaasUserDefConverter());
    }

    /**
     * @return a definition file under conf/ unmarshalled, decrypted with the system key when it is
     *         not plain
     */
    static Object readConf(File file, String rootElement, byte[] key, Converter converter) throws Exception {
        boolean encrypted = ConfigFile.isEncrypted(file, rootElement);
        if (encrypted && key == null) {
            throw new IOException(file + " is encrypted and the passphrase has not been given");
        }
        return ConfigFile.load(file, encrypted ? key : null, converter);
    }

    /**
     * Valid when every certificate (Base64 DER) parses and is within its dates.
     */
    private CertValidationResponse validate(List certs) {
        CertValidationResponse response = new CertValidationResponse();
        boolean valid = certs != null && !certs.isEmpty();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (int i = 0; valid && i < certs.size(); i++) {
                byte[] der = Base64.getMimeDecoder().decode(String.valueOf(certs.get(i)));
                ((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der))).checkValidity();
            }
        } catch (Exception e) {
            valid = false;
            response.addLog(e.toString());
        }
        response.setValidated(valid);
        return with(response, valid ? DONE : BAD_CERT);
    }

    /**
     * Keeps the system key when the passphrase opens conf/system/idmb2.enc.
     */
    boolean unlock(String passphrase) {
        if (passphrase == null) {
            return false;
        }
        try {
            systemKey = KeyMaster.readKeyFile(passphrase.toCharArray(), new File(confDir, "system" + File.separator + "idmb2.enc").getPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static <R extends AbstractResponse> R with(R response, String id) {
        response.setMessage(new HadrianMessage(id));
        return response;
    }
}
