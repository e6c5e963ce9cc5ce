/*
 * Wraps one SList in a mutable public field that the constructor, set or a Dataholder read can
 * replace, and getValue returns it typed only as Object.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;

public class SysListHolder implements Serializable, Holder {

   public SList  value;

   public SysListHolder( SList a ) {
      value = a;
   }
   
   public void set(SList a) {
    	value = a;  
   }
   
   public Object getValue() {
	   return value;   
   }

   public void setValue( Dataholder data ) throws CacheException {
      value = data.getSList();
   }
}
