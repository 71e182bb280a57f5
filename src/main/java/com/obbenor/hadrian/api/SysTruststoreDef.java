/*
 * Describes a trust store by its file, password, type and trust manager algorithm. initDefaults
 * fills any field that is null from the class constants or from the platform's default algorithm.
 * Call initDefaults before reading the getters whenever unset values must not come back as null.
 * equals compares all four fields after the inherited check.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import javax.net.ssl.TrustManagerFactory;

/**
 * The system's default trust store (defTrustStore).
 */
public class SysTruststoreDef extends AbstractConfigInfo {

    /**
     * This is a relative path, so where it points depends on the directory it is resolved against.
     */
    public static final String DEFAULT_TRUST_STORE_FILE = "../conf/system/truststore";
    public static final String DEFAULT_TRUST_STORE_PASSWORD = "changeit";
    public static final String DEFAULT_TRUST_STORE_TYPE = "JKS";

    private String trustStoreFile;
    private String trustStorePassword;
    private String trustStoreType;
    private String trustManagerAlgorithm;

    /**
     * Fills the fields that are not set with the defaults; set fields stay as they are.
     */
    public void initDefaults() {
        // Each field is checked on its own. For example, a set file with an unset type keeps the
        // file and takes JKS as its type.
        if (trustStoreFile == null) trustStoreFile = DEFAULT_TRUST_STORE_FILE;
        if (trustStorePassword == null) trustStorePassword = DEFAULT_TRUST_STORE_PASSWORD;
        if (trustStoreType == null) trustStoreType = DEFAULT_TRUST_STORE_TYPE;
        // TrustManagerFactory.getDefaultAlgorithm reads the ssl.TrustManagerFactory.algorithm
        // security property, so the value depends on the running JVM's settings.
        if (trustManagerAlgorithm == null) trustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
    }

    public String getTrustStoreFile() {
        return trustStoreFile;
    }

    public void setTrustStoreFile(String trustStoreFile) {
        this.trustStoreFile = trustStoreFile;
    }

    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    public void setTrustStorePassword(String trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
    }

    public String getTrustStoreType() {
        return trustStoreType;
    }

    public void setTrustStoreType(String trustStoreType) {
        this.trustStoreType = trustStoreType;
    }

    public String getTrustManagerAlgorithm() {
        return trustManagerAlgorithm;
    }

    public void setTrustManagerAlgorithm(String trustManagerAlgorithm) {
        this.trustManagerAlgorithm = trustManagerAlgorithm;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof SysTruststoreDef)) {
            return false;
        }
        SysTruststoreDef other = (SysTruststoreDef) obj;
        // The password is part of equality, so two definitions naming the same file still differ
        // when their passwords differ.
        return StringUtil.areEqual(trustStoreFile, other.trustStoreFile) &&
            StringUtil.areEqual(trustStorePassword, other.trustStorePassword) &&
            StringUtil.areEqual(trustStoreType, other.trustStoreType) &&
            StringUtil.areEqual(trustManagerAlgorithm, other.trustManagerAlgorithm);
    }
}
