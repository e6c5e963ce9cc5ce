/*
 * Adapts property lookups for a wrapped Java2DBPropertyMapping. When that delegate is a
 * DefaultMappingProvider, every call is passed through unchanged. Otherwise a PropertyDescriptor
 * is split into its getter, setter and backing field through PersistentPropertyDescriptor, and the
 * delegate is asked about each in that order until one gives a usable answer. Any other property
 * object goes straight to the delegate. A usable answer is non-null for names and relationships,
 * zero or more for the kind, true for flags and a non-empty map for parameters. When none
 * qualifies, the last member asked supplies the result, or the starting default if the descriptor
 * has none.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Map;

public class Java2DBPropertyMappingDelegator implements Java2DBPropertyMapping
{
    /**
     * Set once in the constructor and never replaced.
     */
    private Java2DBPropertyMapping delegate;

    public Java2DBPropertyMappingDelegator( Java2DBPropertyMapping delegate )
    {
        this.delegate = delegate;
    }

    /**
     * Reports the wrapped provider's class name, not this delegator's.
     */
    public String getProviderName()
    {
        return delegate.getClass().getName();
    }

    /**
     * With a descriptor whose getter the delegate does not know but whose field it does, the
     * getter gives null, then the setter if one exists, and finally the field's name is returned.
     */
    public String cacheFieldNameFor(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.cacheFieldNameFor(propertyObj);
        }
        else
        {
            // Only descriptors are split; Fields, Methods and other objects are forwarded as they
            // are.
            if ( propertyObj instanceof PropertyDescriptor )
            {
                String result = null;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.cacheFieldNameFor(property.getReadMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.cacheFieldNameFor(property.getWriteMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.cacheFieldNameFor(field);
                }
                // Null here means the delegate knows none of the members that were present.
                return result;
            }
            else
            {
                return delegate.cacheFieldNameFor(propertyObj);
            }
        }
    }

    /**
     * Follows the same getter, setter, field order as cacheFieldNameFor, so a property mapped on
     * its getter takes both name and type from the getter.
     */
    public String cacheFieldTypeFor(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.cacheFieldTypeFor(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                String result = null;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.cacheFieldTypeFor(property.getReadMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.cacheFieldTypeFor(property.getWriteMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.cacheFieldTypeFor(field);
                }
                return result;
            }
            else
            {
                return delegate.cacheFieldTypeFor(propertyObj);
            }
        }
    }

    /**
     * A relationship declared on the field is reached only when neither accessor yields one.
     */
    public CacheRelationshipInfo relationshipFor(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.relationshipFor(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                CacheRelationshipInfo result = null;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.relationshipFor(property.getReadMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.relationshipFor(property.getWriteMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.relationshipFor(field);
                }
                return result;
            }
            else
            {
                return delegate.relationshipFor(propertyObj);
            }
        }
    }

    /**
     * -1 is the not-found value, matching what HibernateProvider returns for an unknown member;
     * any value of zero or more stops the search.
     */
    public int getPropertyKind(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.getPropertyKind(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                int result = -1;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.getPropertyKind(property.getReadMethod());
                }
                if ( result >= 0 )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.getPropertyKind(property.getWriteMethod());
                }
                if ( result >= 0 )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.getPropertyKind(field);
                }
                return result;
            }
            else
            {
                return delegate.getPropertyKind(propertyObj);
            }
        }
    }

    /**
     * Only true stops the search, so the property counts as eager if any of getter, setter or
     * field says so, and false comes back when none does or no member exists.
     */
    public boolean isFetchTypeEager(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.isFetchTypeEager(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                boolean result = false;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.isFetchTypeEager(property.getReadMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.isFetchTypeEager(property.getWriteMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.isFetchTypeEager(field);
                }
                return result;
            }
            else
            {
                return delegate.isFetchTypeEager(propertyObj);
            }
        }
    }

    /**
     * The property is transient as soon as any one of its three members is reported transient.
     */
    public boolean isMemberTransient(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.isMemberTransient(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                boolean result = false;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.isMemberTransient(property.getReadMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.isMemberTransient(property.getWriteMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.isMemberTransient(field);
                }
                return result;
            }
            else
            {
                return delegate.isMemberTransient(propertyObj);
            }
        }
    }

    /**
     * An empty map is treated like null and the next member is tried. Without a field, whatever
     * the last accessor asked returned, empty or null, is handed back.
     */
    public Map getPropertyParameters(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.getPropertyParameters(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                Map result = null;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.getPropertyParameters(property.getReadMethod());
                }
                if ( result != null && !result.isEmpty() )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.getPropertyParameters(property.getWriteMethod());
                }
                if ( result != null && !result.isEmpty() )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.getPropertyParameters(field);
                }
                return result;
            }
            else
            {
                return delegate.getPropertyParameters(propertyObj);
            }
        }
    }

    /**
     * As with the other flags, the property is required when any member reports it.
     */
    public boolean isPropertyRequired(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.isPropertyRequired(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                boolean result = false;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.isPropertyRequired(property.getReadMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.isPropertyRequired(property.getWriteMethod());
                }
                if ( result )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.isPropertyRequired(field);
                }
                return result;
            }
            else
            {
                return delegate.isPropertyRequired(propertyObj);
            }
        }
    }

    /**
     * A column name found on the getter takes precedence over one on the setter or field.
     */
    public String sqlColumnNameFor(Object propertyObj)
    {
        if ( delegate instanceof DefaultMappingProvider )
        {
            return delegate.sqlColumnNameFor(propertyObj);
        }
        else
        {
            if ( propertyObj instanceof PropertyDescriptor )
            {
                String result = null;
                PropertyDescriptor property = (PropertyDescriptor)propertyObj;
                if ( PersistentPropertyDescriptor.hasGetter(property) )
                {
                    result = delegate.sqlColumnNameFor(property.getReadMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasSetter(property) )
                {
                    result = delegate.sqlColumnNameFor(property.getWriteMethod());
                }
                if ( result != null )
                {
                    return result;
                }
                if ( PersistentPropertyDescriptor.hasField(property) )
                {
                    Field field = PersistentPropertyDescriptor.getField(property);
                    result = delegate.sqlColumnNameFor(field);
                }
                return result;
            }
            else
            {
                return delegate.sqlColumnNameFor(propertyObj);
            }
        }
    }
}
