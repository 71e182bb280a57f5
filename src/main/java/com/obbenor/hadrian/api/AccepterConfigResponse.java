/*
 * Response that actually stores the configuration object, overriding the base accessors that hold
 * nothing.
 */
package com.obbenor.hadrian.api;

/**
 * Response carrying accepter configuration data.
 */
public class AccepterConfigResponse extends AbstractResponse {
    
    private Object configData;

    @Override
    public Object getConfigData() {
        return configData;
    }
    
    @Override
    public void setConfigData(Object configData) {
        this.configData = configData;
    }
}
