/*
 * Wraps one java.sql.Timestamp in a mutable public field, which the constructor, set and setValue
 * each overwrite; setValue takes the value from the Dataholder's getTimestamp.
 */
package com.selberix.objects;

import com.selberix.cache.Dataholder;

import java.io.Serializable;
import java.sql.Timestamp;

public class TimestampHolder implements Serializable, Holder {

   public java.sql.Timestamp value;

   public TimestampHolder( Timestamp a ) {
      value = a;
   }
   
   public void set(Timestamp a) {
    	value = a;  
   }
   
   public Object getValue() {
	   return value;   
   }

   public void setValue( Dataholder data ) throws CacheException {
      value = data.getTimestamp();
   }
}
