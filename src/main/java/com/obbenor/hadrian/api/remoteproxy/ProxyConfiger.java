package com.obbenor.hadrian.api.remoteproxy;

import com.obbenor.component.haas.xml.HaasAuthenticationDefRefsConverter;
import com.obbenor.component.haas.xml.HaasRoleDefRefsConverter;
import com.obbenor.component.haas.xml.HaasUserDefConverter;
import com.obbenor.component.haas.xml.HaasUserDefRefsConverter;
import com.obbenor.component.sso.xml.SsoAuthenticationRequestConverter;
import com.obbenor.component.sso.xml.SsoAuthenticationResponseConverter;
import com.obbenor.component.sso.xml.SsoInvalidateTokenRequestConverter;
import com.obbenor.component.sso.xml.SsoInvalidateTokenResponseConverter;
import com.obbenor.component.sso.xml.SsoValidateTokenRequestConverter;
import com.obbenor.component.sso.xml.SsoValidateTokenResponseConverter;
import com.obbenor.hadrian.common.xml.AttributesConverter;
import com.obbenor.hadrian.common.xml.AuthInfoConverter;
import com.obbenor.hadrian.common.xml.AuthenticationRequestConverter;
import com.obbenor.hadrian.common.xml.AuthenticationResponseConverter;
import com.obbenor.hadrian.common.xml.CertValidationRequestConverter;
import com.obbenor.hadrian.common.xml.CertValidationResponseConverter;
import com.obbenor.hadrian.common.xml.Converter;
import com.obbenor.hadrian.common.xml.FilteredConverter;
import com.obbenor.hadrian.common.xml.IdmsEnvelopeConverter;
import com.obbenor.hadrian.common.xml.MessageConverter;
import com.obbenor.hadrian.common.xml.PassphraseConverter;
import com.obbenor.hadrian.common.xml.SslInfoConverter;
import com.obbenor.hadrian.common.xml.SysSsoInfoDefConverter;
import com.obbenor.hadrian.common.xml.SysSsoInfoDefRefConverter;
import com.obbenor.hadrian.common.xml.SystemRequestConveter;
import com.obbenor.hadrian.common.xml.SystemResponseConverter;
import com.obbenor.hadrian.common.xml.Transformer;
import com.obbenor.hadrian.common.xml.VersionConverter;
import com.obbenor.hadrian.system.xml.CeunixDataDefRefsConverter;
import com.obbenor.hadrian.system.xml.ConnectionDefConverter;
import com.obbenor.hadrian.system.xml.ConnectionDefRefsConverter;
import com.obbenor.hadrian.system.xml.HttpConnectionDefConverter;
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
    private static Converter clientConverter;

    /**
     * @return the envelope converter wrapping a registry of every converter; built once.
     */
    public static synchronized Converter getClientConverter()
    {
        if (clientConverter == null)
        {
            Transformer registry = new Transformer();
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
            };
            for (int i = 0; i < converters.length; i++)
            {
                if (converters[i] instanceof FilteredConverter)
                {
                    ((FilteredConverter) converters[i]).setNextConverter(registry);
                }
                registry.registerConverter(converters[i]);
            }
            IdmsEnvelopeConverter envelope = new IdmsEnvelopeConverter();
            envelope.setNextConverter(registry);
            clientConverter = envelope;
        }
        return clientConverter;
    }
}
