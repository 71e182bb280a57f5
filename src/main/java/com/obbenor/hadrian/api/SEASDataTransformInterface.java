package com.obbenor.hadrian.api;

/**
 * A plugin interface to allow custom transformations of data. 
 *
 */
public interface SEASDataTransformInterface
{
    /**
     * Indicates data encryption (e.g. prior to transmission to another node in the cluster)
     */
    final static int ENCRYPT_MODE = 1;
    
    /**
     * Indicates data decryption (e.g. when received from another node in the cluster)
     */
    final static int DECRYPT_MODE = 2;
    
    /**
     * Transforms the data. All data is transformed either prior to transmission to another 
     * node in the cluster or subsequent to its receipt from another node in the cluster.
     * <p/>
     * Typically, the transformation is for encryption but it may be useful for other purposes as well.
     * 
     * @param data the data to be transformed
     * @param mode one of the following values:
     *  <ol><li>DataTransformLayer.ENCRYPT_MODE - indicates data is to be encrypted 
     *         (e.g. prior to transmission to another node in the cluster)</li>
     *  <li> DataTransformLayer.DECRYPT_MODE - indicates data is to be decrypted 
     *      (e.g. when received from another node in the cluster)</li></ol>
     * @return the transformed data
     * @throws Exception If the data cannot be transformed
     * 
     */
    byte[] transform(byte[] data, int mode) throws Exception;
    
    /**
     * Defines the cipher algorithm to be used and its parameters. This allows values to be 
     * set externally, as for example, in values.properties. These values may be used to 
     * specify the cipher algorithm and its parameters as well as any other values that may 
     * need to be set externally.
     * @param prop A Properties object containing cipher algorithm information
     * @throws Exception if the parameters are not provided or are invalid
     */
    void initialize(Object prop) throws Exception;

}
