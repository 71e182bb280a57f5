/*
 * Describes a query against a URL-addressed source: the URL, protocol, host and port, a named
 * connection, a search expression, the returned attributes and a time limit. makeInstanceFromUrl
 * uses reflection to pick a subclass in this package from the URL scheme, falling back to a plain
 * QueryDef. resolveConnectionDef looks up a named connection in the Registry, and
 * initFromConnectionDef copies its protocol, host and port into the query. dupInstanceFromUrl
 * points a query at another URL, cloning every field when the class already fits the scheme.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.system.Registry;
import com.obbenor.hadrian.common.system.RegistryLocator;
import com.obbenor.hadrian.common.util.ToString;

import java.util.ArrayList;
import java.util.List;

public class QueryDef extends AbstractDef implements Cloneable
{
    /**
     * A null URL yields an empty QueryDef with no URL set.
     */
    public static QueryDef makeInstanceFromUrl(String url)
    {
        if (url == null) return new QueryDef();

        String classPrefix = classPrefixFromUrl(url);
        try
        {
            String className = QueryDef.class.getPackage().getName() + '.' + classPrefix + "QueryDef";
            Class qdClass = Class.forName(className);

            return (QueryDef) (qdClass.getConstructor(String.class).newInstance(url));
        }
        catch (Exception e)
        {
            // Any failure, such as no such class, no String constructor or a constructor that
            // throws, falls back to a plain QueryDef holding the URL.
            return new QueryDef(url);
        }
    }

    /**
     * If this object's class name contains the new URL's prefix, the copy is a clone with every
     * field kept and only the URL replaced. Otherwise a fresh instance from makeInstanceFromUrl
     * keeps only the time limit and connection name. Any exception becomes an
     * IllegalArgumentException.
     */
    public QueryDef dupInstanceFromUrl(String url)
    {
        QueryDef qd;
        try
        {
            String classPrefix = classPrefixFromUrl(url);
            if (getClass().getName().contains(classPrefix))
            {
                qd = (QueryDef) clone();
                qd.setUrl(url);
            }
            else
            {
                qd = makeInstanceFromUrl(url);
                qd.timeLimitInMs = timeLimitInMs;
                qd.connection = connection;
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Error duplicating QueryDef with URL: " + url + "QueryDef: " + this);
        }
        return qd;
    }

    /**
     * Returns null when connection is null, empty or "<userConnection>" in any letter case.
     * Otherwise it reads "connections." plus the name from the Registry, so "corp" looks up
     * "connections.corp", and throws IllegalArgumentException if nothing is registered there.
     */
    public ConnectionDef resolveConnectionDef()
    {
        ConnectionDef connectionDef;
        if (connection != null && connection.length() != 0 && !"<userConnection>".equalsIgnoreCase(connection))
        {
            Registry registry = RegistryLocator.getRegistry();
            String registryName = "connections." + connection;
            connectionDef = (ConnectionDef)registry.get(registryName);
            if (connectionDef == null)
                throw new IllegalArgumentException("ConnectionDef not found in Registry: " + connection);
        }
        else
        {
            connectionDef = null;
        }
        return connectionDef;
    }

    /**
     * With null, clears protocol, host and port rather than keeping old values, so the result of
     * resolveConnectionDef can be passed in directly even when there is no connection.
     */
    public void initFromConnectionDef(ConnectionDef connectionDef)
    {
        if (connectionDef == null)
        {
            protocol = null;
            host = null;
            port = null;
        }
        else
        {
            protocol = connectionDef.getProtocol();
            host = connectionDef.getHost();
            port = connectionDef.getPort();
        }
    }

    public ConnectionDef fetchConnectionDef() { return resolveConnectionDef(); }

    public QueryDef() {}
    public QueryDef(String url)
    {
        setUrl(url);
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getConnection()
    {
        return connection;
    }

    public void setConnection(String connection)
    {
        this.connection = connection;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public Integer getPort()
    {
        return port;
    }

    public void setPort(Integer port)
    {
        this.port = port;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public Integer getTimeLimitInMs()
    {
        return timeLimitInMs;
    }

    public void setTimeLimitInMs(Integer timeLimitInMs)
    {
        this.timeLimitInMs = timeLimitInMs;
    }
	
	public List<String> getReturnAttrs() {	return returnAttrs; }
	public void setReturnAttrs(List<String> returnAttrs) { this.returnAttrs = returnAttrs; }

	public String getSearchExpr() {	return searchExpr; }
	public void setSearchExpr(String searchExpr) { this.searchExpr = searchExpr; }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String protocol()
    {
        return protocol;
    }

    protected static String classPrefixFromUrl(String url)
    {
        if (url != null)
        {
            int endProto = url.indexOf(':');
            if (endProto > 0)
            {
                if (url.charAt(endProto-1) == 's') --endProto;
                return Character.toUpperCase(url.charAt(0)) + url.substring(1, endProto);
            }
        }
        return "";
    }

    public static String protocolFromUrl(String url)
    {
        if (url != null)
        {
            int endProto = url.indexOf("://");
            if (endProto > 0)
            {
                return url.substring(0, endProto);
            }
        }
        return null;
    }
    /**
     * Path and query are not compared. Because of the instanceof test, instances of QueryDef
     * subclasses compare equal when the listed fields match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if ( !(obj instanceof QueryDef) ) return false;
        QueryDef other = (QueryDef)obj;
        return
                StringUtil.areEqual(url,         other.url)
                && StringUtil.areEqual(protocol,    other.protocol)
                && StringUtil.areEqual(host,        other.host)
                && StringUtil.areEqual(port,        other.port)
                && StringUtil.areEqual(searchExpr,  other.searchExpr)
                && StringUtil.areEqual(returnAttrs, other.returnAttrs)
                && StringUtil.areEqual(description, other.description)
                && StringUtil.areEqual(connection, other.connection)
                && StringUtil.areEqual(timeLimitInMs, other.timeLimitInMs)
                ;
    }

    @Override
    public String toString()
    {
        return ToString.byGetters(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly; returnAttrs then gets its own ArrayList, so list
        // changes on either copy stay separate.
        QueryDef clone = (QueryDef)super.clone();
        if (clone.returnAttrs != null) clone.returnAttrs = new ArrayList<String>(returnAttrs);
        return clone;
    }

    protected String url;
    protected String protocol;
	protected String host;
	protected Integer port;
	protected String path;
	protected String query;
	protected String connection;
    protected List<String> returnAttrs;
    protected String searchExpr;
    protected Integer timeLimitInMs;
}
