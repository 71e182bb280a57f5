package com.obbenor.hadrian.api;

/**
 * The system's default SSL settings (defSslInfo).
 */
public class SysSslInfoDef extends com.obbenor.hadrian.common.net.SslInfo {
}
