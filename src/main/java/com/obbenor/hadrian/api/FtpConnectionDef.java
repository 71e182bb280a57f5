/*
 * A ConnectionDef subtype whose equality requires both objects to be FtpConnectionDef and then
 * defers to ConnectionDef.equals.
 */
package com.obbenor.hadrian.api;

public class FtpConnectionDef extends ConnectionDef {
	public FtpConnectionDef() {
	}

	public FtpConnectionDef(String url) {
		super(url);
	}
	  
	 /**
	  * Equal to another FtpConnectionDef with the same name and connection fields.
	  */
	 public boolean equals(Object obj) {
		    
		    if(!equalsHelper(obj))
		    {
		      return false;
		    }
		    else
		    {
		      return true;
		    }
	  }
	  /**
	   * The same instance is equal at once. Any other type, including other ConnectionDef
	   * subtypes, is not equal.
	   */
	  private boolean equalsHelper(Object obj)
	  {
		    if (this == obj)
		    {
		      return true;
		    }
		    if (!(obj instanceof FtpConnectionDef))
		    {
		      return false;
		    }
		    FtpConnectionDef other = (FtpConnectionDef)obj;
		    return super.equals(other);
	  }
	  
	  /**
	   * Hashes only the inherited name; a null name gives 0.
	   */
	  public int hashCode()
	  {
	    return this.name == null ? 0 : this.name.hashCode();
	  }
}
