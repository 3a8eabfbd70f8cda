/*
 * Stand-in of the platform SDK: a data record held as property name -> value. A reference property
 * holds the referenced record and an entry property a DynamicObjectCollection; a dotted name such
 * as "org.id" walks through references.
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class DynamicObject extends LinkedHashMap<String, Object> {

    @Override
    public Object get(Object name) {
        String path = (String) name;
        int dot = path.indexOf('.');
        if (dot < 0 || containsKey(path)) {
            return super.get(path);
        }
        Object ref = super.get(path.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(path.substring(dot + 1)) : null;
    }

    public Object getPkValue() {
        return get("id");
    }

    public long getLong(String name) {
        return ((Number) get(name)).longValue();
    }

    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }
}
