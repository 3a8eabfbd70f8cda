/*
 * Stand-in of the platform SDK: loads whole records from the in-memory EntityStore. The selector
 * names the fields the caller needs; the stand-in hands back the whole record.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.EntityStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> records = EntityStore.find(entityName, new QFilter[]{new QFilter("id", "=", pk)});
        return records.isEmpty() ? null : records.get(0);
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selector) {
        return loadSingle(pk, entityName);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selector, QFilter[] filters) {
        Map<Object, DynamicObject> records = new LinkedHashMap<>();
        for (DynamicObject record : EntityStore.find(entityName, filters)) {
            records.put(record.getPkValue(), record);
        }
        return records;
    }
}
