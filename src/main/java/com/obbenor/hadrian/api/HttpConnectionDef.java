package com.obbenor.hadrian.api;

public class HttpConnectionDef extends ConnectionDef {

	public HttpConnectionDef() {
		super();
	}
	
	public HttpConnectionDef(String url) {
		super(url);
	}
	  
	 /**
	  * Equal to another HttpConnectionDef with the same name and connection fields.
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
	  private boolean equalsHelper(Object obj)
	  {
		    if (this == obj)
		    {
		      return true;
		    }
		    if (!(obj instanceof HttpConnectionDef))
		    {
		      return false;
		    }
		    HttpConnectionDef other = (HttpConnectionDef)obj;
		    return super.equals(other);
	  }
	  
	  public int hashCode()
	  {
	    // Built from the inherited name; a null name gives 0.
	    return this.name == null ? 0 : this.name.hashCode();
	  }
}
