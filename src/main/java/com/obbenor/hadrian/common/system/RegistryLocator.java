package com.obbenor.hadrian.common.system;

/**
 * A utility class for locating the registry.
 *
 */
public class RegistryLocator
{
    /*----------------------------------------------[ Fields ]----------------------------------------------*/
    private static Registry registry;



    /*------------------------------------------[ Public Operations ]---------------------------------------*/
    /**
     * Returns the shared registry, creating it on first use.
     */
    public static synchronized Registry getRegistry()
    {
        // The method is synchronized, so concurrent first calls create only one registry.
        if(registry==null)
        {
            registry = createRegistry();
        }

        return registry;
    }


    /*-----------------------------------------[ Private Operations ]---------------------------------------*/
    /**
     * Builds a registry based on whether the "hadrian.client" system property is set.
     * @return the constructed registry
     */
    private static Registry createRegistry()
    {
        Class registryClass = null;

        try
        {
            // Only whether the property is present is tested, not its value, and only when the
            // registry is first created.
            if(System.getProperty("hadrian.client")!=null)
            {
                registryClass = Class.forName("com.obbenor.hadrian.common.system.RegistryImpl");
            }
            else
            {
                registryClass = Class.forName("com.obbenor.hadrian.common.system.CrudAwareRegistryImpl");
            }

            // The chosen class needs an accessible no-argument constructor.
            return (Registry) registryClass.newInstance();

        }
        catch(Exception e)
        {
            // The cause is dropped. registry stays null, so the next getRegistry call tries again.
            throw new RuntimeException("Unable to create Registry");
        }


    }

}
