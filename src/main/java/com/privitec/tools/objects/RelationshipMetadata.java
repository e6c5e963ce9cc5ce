/*
 * Fills the inherited relationship fields from constructor arguments and stores a blank inverse
 * class or field as null.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

public class RelationshipMetadata extends CacheRelationshipInfo {
  public RelationshipMetadata(boolean pointsToManyOrChildren,boolean parentChild, Object inverseClass,String inverseField, String orderBy) {
    this.parentChild = parentChild;
    this.pointsToManyOrChildren = pointsToManyOrChildren;
    this.inverseClass = inverseClass;
    // An empty string or void.class is stored as null, while any other value, such as
    // String.class, is kept.
    if((this.inverseClass instanceof String && ((String)this.inverseClass).equals("")) ||
       (this.inverseClass instanceof Class && this.inverseClass == void.class))
      this.inverseClass = null;
    this.inverseField = inverseField;
    // A null inverseField throws NullPointerException here.
    if(this.inverseField.equals(""))
      this.inverseField = null;
    this.orderBy = orderBy;
  }
  
  public String getOrderBy() {
    return orderBy;
  }
}
