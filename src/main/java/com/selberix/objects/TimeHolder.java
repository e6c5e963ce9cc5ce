/*
 * Wraps one java.sql.Time in a mutable public field; setValue refills it from the Dataholder's
 * getTime, and getValue hands it back typed only as Object.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;
import java.sql.Time;

public class TimeHolder implements Serializable, Holder {

   public java.sql.Time value;

   public TimeHolder( Time a ) {
      value = a;
   }
   
   public void set(Time a) {
    	value = a;  
   }
   
   public Object getValue() {
	   return value;   
   }

   public void setValue( Dataholder data ) throws CacheException {
      value = data.getTime();
   }
}
