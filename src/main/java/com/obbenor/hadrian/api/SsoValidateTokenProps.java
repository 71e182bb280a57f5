package com.obbenor.hadrian.api;

/**
 * Key names shared by whoever fills and whoever reads these properties. Changing a value breaks
 * that agreement.
 */
public interface SsoValidateTokenProps
{
   
   /**
    * Property key for the name of the profile used to make the request.
    */
   public static final String PROP_AUTZ_PROFILE = "autz.profile";

   /**
    * Property key for the identifier of the resource the request concerns.
    */
   public static final String PROP_AUTZ_RESOURCE = "autz.resource";

   /**
    * Property key for the name of the action being attempted.
    */
   public static final String PROP_AUTZ_ACTION = "autz.action";

   /**
    * Property key for the name of the service on whose behalf the
    * operation is performed.
    */
   public static final String PROP_AUTZ_DEST_SVC = "autz.destSvc";

   /**
    * Property key for the IP address the request came from.
    */
   public static final String PROP_AUTH_IP_ADDRESS = "auth.ipAddress";

   
}
