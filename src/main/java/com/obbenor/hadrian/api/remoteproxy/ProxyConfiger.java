/*
 * Builds one XML converter chain, once, and shares it with every client in the process:
 * HadrianServer.converter() and SEASClient.systemRequest both call getClientConverter and use its
 * marshall and unmarshall for whole documents. The chain has an outer IdmsEnvelopeConverter and a
 * Transformer registry behind it. Each listed converter is registered with that registry, and each
 * FilteredConverter among them is also given the registry as its next converter. The only shared
 * state is the static clientConverter field, and the synchronized getter guards it.
 */
package com.obbenor.hadrian.api.remoteproxy;

import com.obbenor.component.accepter.csap.xml.AccepterConfigRequestConverter;
import com.obbenor.component.accepter.csap.xml.AccepterConfigResponseConverter;
import com.obbenor.component.accepter.csap.xml.AccepterConverter;
import com.obbenor.component.accepter.csap.xml.AccepterDefRefsConverter;
import com.obbenor.component.accepter.csap.xml.AccepterDefinitionRefConverter;
import com.obbenor.component.haas.xml.HaasAuthenticationDefRefsConverter;
import com.obbenor.component.haas.xml.HaasConfigRequestConverter;
import com.obbenor.component.haas.xml.HaasConfigResponseConverter;
import com.obbenor.component.haas.xml.HaasRoleDefConverter;
import com.obbenor.component.haas.xml.HaasRoleDefRefConverter;
import com.obbenor.component.haas.xml.HaasRoleDefRefsConverter;
import com.obbenor.component.haas.xml.HaasUserDefConverter;
import com.obbenor.component.haas.xml.HaasUserDefRefConverter;
import com.obbenor.component.haas.xml.HaasUserDefRefsConverter;
import com.obbenor.component.sso.xml.SsoAuthenticationRequestConverter;
import com.obbenor.component.sso.xml.SsoAuthenticationResponseConverter;
import com.obbenor.component.sso.xml.SsoInvalidateTokenRequestConverter;
import com.obbenor.component.sso.xml.SsoInvalidateTokenResponseConverter;
import com.obbenor.component.sso.xml.SsoValidateTokenRequestConverter;
import com.obbenor.component.sso.xml.SsoValidateTokenResponseConverter;
import com.obbenor.hadrian.common.xml.AttributesConverter;
import com.obbenor.hadrian.common.xml.AuthInfoConverter;
import com.obbenor.hadrian.common.xml.AuthenticationConfigRequestConverter;
import com.obbenor.hadrian.common.xml.AuthenticationConfigResponseConverter;
import com.obbenor.hadrian.common.xml.AuthenticationDefConverter;
import com.obbenor.hadrian.common.xml.AuthenticationDefRefConverter;
import com.obbenor.hadrian.common.xml.AuthenticationDefRefsConverter;
import com.obbenor.hadrian.common.xml.AuthenticationRequestConverter;
import com.obbenor.hadrian.common.xml.AuthenticationResponseConverter;
import com.obbenor.hadrian.common.xml.CertValidationDefConverter;
import com.obbenor.hadrian.common.xml.CertValidationDefRefConverter;
import com.obbenor.hadrian.common.xml.CertValidationDefRefsConverter;
import com.obbenor.hadrian.common.xml.CertValidationRequestConverter;
import com.obbenor.hadrian.common.xml.CertValidationResponseConverter;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.CrlDefConverter;
import com.obbenor.hadrian.common.xml.CrlDefRefConverter;
import com.obbenor.hadrian.common.xml.CrlDefRefsConverter;
import com.obbenor.hadrian.common.xml.CvConfigRequestConverter;
import com.obbenor.hadrian.common.xml.CvConfigResponseConverter;
import com.obbenor.hadrian.common.xml.FilteredConverter;
import com.obbenor.hadrian.common.xml.GisAuthenDefConverter;
import com.obbenor.hadrian.common.xml.IdmsEnvelopeConverter;
import com.obbenor.hadrian.common.xml.JaasAuthenDefConverter;
import com.obbenor.hadrian.common.xml.LdapAuthenDefConverter;
import com.obbenor.hadrian.common.xml.MessageConverter;
import com.obbenor.hadrian.common.xml.PassphraseConverter;
import com.obbenor.hadrian.common.xml.SeaAuthenDefConverter;
import com.obbenor.hadrian.common.xml.SshKeyAuthenDefConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;
import com.obbenor.hadrian.common.xml.SysConfigRequestConverter;
import com.obbenor.hadrian.common.xml.SysConfigResponseConverter;
import com.obbenor.hadrian.common.xml.SysGlobalsDefConverter;
import com.obbenor.hadrian.common.xml.SysGlobalsDefRefConverter;
import com.obbenor.hadrian.common.xml.SysSslInfoDefConverter;
import com.obbenor.hadrian.common.xml.SysSslInfoDefRefConverter;
import com.obbenor.hadrian.common.xml.SysSsoInfoDefConverter;
import com.obbenor.hadrian.common.xml.SysSsoInfoDefRefConverter;
import com.obbenor.hadrian.common.xml.SysTruststoreDefConverter;
import com.obbenor.hadrian.common.xml.SysTruststoreDefRefConverter;
import com.obbenor.hadrian.common.xml.SystemRequestConveter;
import com.obbenor.hadrian.common.xml.SystemResponseConverter;
import com.obbenor.hadrian.common.xml.Transformer;
import com.obbenor.hadrian.common.xml.VersionConverter;
import com.obbenor.hadrian.system.xml.CeunixDataDefRefsConverter;
import com.obbenor.hadrian.system.xml.ConnectionDefConverter;
import com.obbenor.hadrian.system.xml.ConnectionDefRefConverter;
import com.obbenor.hadrian.system.xml.ConnectionDefRefsConverter;
import com.obbenor.hadrian.system.xml.HttpConnectionDefConverter;
import com.obbenor.hadrian.system.xml.KerberosDefConverter;
import com.obbenor.hadrian.system.xml.KerberosDefRefConverter;
import com.obbenor.hadrian.system.xml.KerberosDefRefsConverter;
import com.obbenor.hadrian.system.xml.LdapConnectionDefConverter;
import com.obbenor.hadrian.system.xml.SysSslInfoDefRefsConverter;
import com.obbenor.hadrian.system.xml.SysSvcPrincipalBindDefRefsConverter;

/**
 * Sets up the converter a client uses to talk to the server: whole idmbDoc documents to and
 * from the request and response objects.
 */
public class ProxyConfiger
{
    /**
     * Stays null until the first successful getClientConverter call; after that it holds the
     * envelope converter for the life of the class, and every caller gets that one object.
     */
    private static Converter clientConverter;

    /**
     * @return the envelope converter wrapping a registry of every converter; built once.
     */
    public static synchronized Converter getClientConverter()
    {
        // Because the method is synchronized, two threads making the first call cannot both build
        // a chain; the later caller finds the field set and skips the build.
        if (clientConverter == null)
        {
            // This single Transformer is the registry the loop fills. It is also the next
            // converter for every FilteredConverter and for the envelope, so they all point at one
            // shared instance.
            Transformer registry = new Transformer();
            // The registry holds only the converters listed here. A new request, response or
            // definition type the client must send or read needs its converter added to this
            // array. The order of entries is the order in which they are registered.
            Converter[] converters = {
                new SystemRequestConveter(), new SystemResponseConverter(),
                new AuthInfoConverter(), new PassphraseConverter(), new MessageConverter(),
                new AttributesConverter(), new SslInfoConverter(), new VersionConverter(),
                new ConnectionDefConverter(), new HttpConnectionDefConverter(), new LdapConnectionDefConverter(),
                new ConnectionDefRefsConverter(), new KerberosDefRefsConverter(), new CeunixDataDefRefsConverter(),
                new SysSslInfoDefRefsConverter(), new SysSvcPrincipalBindDefRefsConverter(),
                new HaasUserDefConverter(), new HaasUserDefRefsConverter(), new HaasRoleDefRefsConverter(),
                new HaasAuthenticationDefRefsConverter(),
                new SysSsoInfoDefConverter(), new SysSsoInfoDefRefConverter(),
                new AuthenticationRequestConverter(), new AuthenticationResponseConverter(),
                new CertValidationRequestConverter(), new CertValidationResponseConverter(),
                new SsoAuthenticationRequestConverter(), new SsoAuthenticationResponseConverter(),
                new SsoValidateTokenRequestConverter(), new SsoValidateTokenResponseConverter(),
                new SsoInvalidateTokenRequestConverter(), new SsoInvalidateTokenResponseConverter(),
                new AccepterConfigRequestConverter(), new AccepterConfigResponseConverter(),
                new HaasConfigRequestConverter(), new HaasConfigResponseConverter(),
                new AuthenticationConfigRequestConverter(), new AuthenticationConfigResponseConverter(),
                new SysConfigRequestConverter(), new SysConfigResponseConverter(),
                new CvConfigRequestConverter(), new CvConfigResponseConverter(),
                new AccepterConverter(), new AccepterDefinitionRefConverter(), new AccepterDefRefsConverter(),
                new HaasUserDefRefConverter(), new HaasRoleDefConverter(), new HaasRoleDefRefConverter(),
                new AuthenticationDefConverter(), new LdapAuthenDefConverter(), new SshKeyAuthenDefConverter(),
                new JaasAuthenDefConverter(), new GisAuthenDefConverter(), new SeaAuthenDefConverter(),
                new AuthenticationDefRefConverter(), new AuthenticationDefRefsConverter(),
                new CertValidationDefConverter(), new CertValidationDefRefConverter(), new CertValidationDefRefsConverter(),
                new CrlDefConverter(), new CrlDefRefConverter(), new CrlDefRefsConverter(),
                new ConnectionDefRefConverter(), new KerberosDefConverter(), new KerberosDefRefConverter(),
                new SysSslInfoDefConverter(), new SysSslInfoDefRefConverter(),
                new SysTruststoreDefConverter(), new SysTruststoreDefRefConverter(),
                new SysGlobalsDefConverter(), new SysGlobalsDefRefConverter(),
            };
            // The loop links each converter to the registry before the registry is complete. That
            // is harmless here, because nothing can use the chain until the loop ends and the
            // field is assigned.
            for (int i = 0; i < converters.length; i++)
            {
                // Only FilteredConverter instances get a next converter; the rest are registered
                // as they are. A filtered converter is handed the same registry it is itself being
                // added to.
                if (converters[i] instanceof FilteredConverter)
                {
                    ((FilteredConverter) converters[i]).setNextConverter(registry);
                }
                // A converter registers whether or not it is filtered, so every element of the
                // array ends up in the registry.
                registry.registerConverter(converters[i]);
            }
            // The envelope is the outermost converter. It is the object callers receive, so every
            // marshall and unmarshall from HadrianServer and SEASClient starts here.
            IdmsEnvelopeConverter envelope = new IdmsEnvelopeConverter();
            // Setting the registry as the envelope's next converter joins the envelope to the
            // registry. Without this link the envelope would have no registry behind it.
            envelope.setNextConverter(registry);
            // The field is assigned only after every converter is registered and linked, so no
            // caller ever gets a half-built chain. If any constructor above throws, the exception
            // leaves the field null, and the next call starts the build again from scratch.
            clientConverter = envelope;
        }
        // After the first build, each call returns the same cached instance without building
        // anything.
        return clientConverter;
    }
}
