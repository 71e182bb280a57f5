/*
 * Base response that carries an i18n Message, a list of log lines, a correlator and a detail
 * response code. addMessage and updateFromOther both replace the message and append to the logs.
 * The logs therefore accumulate across calls while the message reflects the last call. equals
 * looks only at the message key, and equalsCompareLogs also compares the logs. The config-data
 * accessors do nothing here and are overridden by responses that carry configuration.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.i18n.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractResponse implements Response {
    
    private Message message;
    
    /**
     * Starts as an empty list, but setLogs can replace it with null. After that, addLog and
     * addLogsFromOther drop their entries without error.
     */
    @SuppressWarnings("unchecked")
    private List logs = new ArrayList();
    
    private String correlator;
    
    private String detailResponseCode;
    
    public String getDetailResponseCode () {
    	return detailResponseCode;
    }
    
    public void setDetailResponseCode (String detailResponseCode) {
    	this.detailResponseCode = detailResponseCode;
    }
    
    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
    
    /**
     * Sets this response's message to the specified message and adds
     * its text to the logs of this response.
     */
    public void addMessage(Message message) {
        // The field is assigned before the text is read. A null argument therefore clears the
        // message and then throws NullPointerException.
        this.message = message;
        addLog(message.getMessage());
    }
    
    @SuppressWarnings("unchecked")
    public List getLogs() {
        return logs;
    }
    
    @SuppressWarnings("unchecked")
    public void setLogs ( List logs ) {
        this.logs = logs;
    }

    @SuppressWarnings("unchecked")
    public void addLog(String log) {
        if ( logs != null )
            logs.add(log);
    }
    
    @SuppressWarnings("unchecked")
    public void addLogsFromOther(AbstractResponse sourceResponse) {
        if (logs != null)
            logs.addAll(sourceResponse.getLogs());
    }
    
    public void updateFromOther(AbstractResponse sourceResponse) {
        // Logs are appended first. Then the message and detail code are overwritten, even with
        // null. The correlator is not copied.
        addLogsFromOther(sourceResponse);
        this.message = sourceResponse.message;
        this.detailResponseCode = sourceResponse.detailResponseCode;
    }

    /**
     * @return the correlator
     */
    public String getCorrelator() {
        return correlator;
    }

    /**
     * @param correlator the correlator to set
     */
    public void setCorrelator(String correlator) {
        this.correlator = correlator;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AbstractResponse))
            return false;
        final AbstractResponse other = (AbstractResponse) obj;
        // When both messages are set, their keys are compared, and this message's key must be
        // non-null. When exactly one message is null, the responses are unequal; when both are
        // null, they are equal. Logs, correlator and detail code are not compared.
        if (this.message != null && other.message != null) {
            if (!this.message.getKey().equals(other.message.getKey())) {
                return false;
            }
        } else if (this.message != other.message)
            return false;
        return true;
    }

    /**
     * This equals also checks that logs are the same.
     */
    public boolean equalsCompareLogs(Object obj) {
        if (!equals(obj))
            return false;
        // The cast holds because equals returned true, which only happens for an AbstractResponse.
        AbstractResponse theOther = (AbstractResponse) obj;
        if (logs == null) {
            return (theOther.logs == null);
        }
        return logs.equals(theOther.logs);
    }
    
    /**
     * Base responses hold no config data: the getter returns null and the setter discards its
     * argument.
     */
    public Object getConfigData(){
        return null;
    }
    
    public void setConfigData(Object configData){
    }
    
    public int hashCode() {
        return (null == this.message) ? 0 : this.message.hashCode();
    }

	public String toString() {
        String name;
        try {
            name = getClass().getSimpleName();
        } catch (NoSuchMethodError e) {
            name = getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        StringBuffer sb = new StringBuffer(name);
        sb.append("(");
        // A response without a message prints "<message not set>" in place of the key.
        sb.append(message != null ? message.getKey() : "<message not set>");
        sb.append("): Correlator - ");
        sb.append(correlator);
        sb.append(": detailResponseCode - ");
        sb.append(detailResponseCode);
        return sb.toString();
    }
}
