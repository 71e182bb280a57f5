/*
 * Response that keeps an arbitrary configuration object in its own field, reached through the
 * overridden base accessors.
 */
package com.obbenor.hadrian.api;

public class SysConfigResponse extends AbstractResponse
{
   Object configData;

   @Override
   public Object getConfigData()
   {
      return configData;
   }

   @Override
   public void setConfigData(Object opData)
   {
      this.configData = opData;
   }

}
