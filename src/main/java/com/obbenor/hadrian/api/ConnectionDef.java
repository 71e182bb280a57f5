package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.net.SslInfo;

public class ConnectionDef extends AbstractConfigInfo implements SysDef {

    protected String description;
    protected String protocol;
    protected String host;
    protected Integer port;
    protected String bindAddress;
    protected Integer bindPort;

    protected SslInfo sslInfo;

    public ConnectionDef() {
    }
    
    public ConnectionDef(String url) {
    	parseUrl(url);
    }

    static public ConnectionDef makeInstanceFromUrl(String url) {
    	String proto = protocolFromUrl(url);
    	if(proto != null) {
	    	int endProto = proto.length();
	    	if(proto.length() > 0) {
	    		if(url.charAt(endProto-1) == 's') --endProto;  // strip 's'
	    		proto = Character.toUpperCase(url.charAt(0)) + url.substring(1, endProto);
				try {
					String className = ConnectionDef.class.getPackage().getName() + '.' + proto + "ConnectionDef";
					Class klass = Class.forName(className);
					
	                return (ConnectionDef)klass.getConstructor(String.class).newInstance(url);
				} catch( Exception e ) { 
					e.printStackTrace();
				} 
	    	}
    	}
    	return new ConnectionDef(url);
    }
        
	public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getProtocol() {
        return protocol;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public Integer getPort() {
        return port;
    }
    public void setPort(Integer port) {
        this.port = port;
    }
    public String getBindAddress() {
        return bindAddress;
    }
    public void setBindAddress(String bindAddress) {
        this.bindAddress = bindAddress;
    }
    public Integer getBindPort() {
        return bindPort;
    }
    public void setBindPort(Integer bindPort) {
        this.bindPort = bindPort;
    }
    public String protocol() {
        return protocol;
    }

	public SslInfo getSslInfo() {
		return sslInfo;
	}
	public void setSslInfo(SslInfo sslInfo) {
		this.sslInfo = sslInfo;
	}
    public String parseUrl(String url) {
		String[] splitUrl = url.split("/", 4);
		String urlRemainder = splitUrl.length > 3 ? splitUrl[3] : null;
		// Drops the colon that ends the first segment.
		protocol = url.substring(0, splitUrl[0].length() - 1);
		if(splitUrl.length > 2) {
			splitUrl = splitUrl[2].split(":");
			host = splitUrl[0];
			if(splitUrl.length > 1) {
				String portString = splitUrl[1];
				port = Integer.parseInt(portString);
			}
		}
        return urlRemainder;
    }
    static public String protocolFromUrl(String url) {
    	if(url == null)
    		return null;
    	int endProto = url.indexOf("://");
    	if(endProto > 0)
    		return url.substring(0, endProto);
    	return null;
    }
    public void validate() {    	
    }
    public boolean equals(Object obj) {
    	if(!(obj instanceof ConnectionDef))
    		return false;
    	ConnectionDef other = (ConnectionDef)obj;
		return StringUtil.areEqual(name, other.name) &&
			StringUtil.areEqual(protocol, other.protocol) &&
			StringUtil.areEqual(host, other.host) &&
			StringUtil.areEqual(port, other.port) &&
			StringUtil.areEqual(bindAddress, other.bindAddress) &&
			StringUtil.areEqual(bindPort, other.bindPort) &&
			StringUtil.areEqual(sslInfo, other.sslInfo) &&
			StringUtil.areEqual(description, other.description);
    }
    public String toString() {
    	// Only the name, which may be null.
    	return name;
    }
}
