/*
 * Stand-in of the platform's database: records kept in memory by entity name, which the example
 * and the tests fill and the service helpers read.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class EntityStore {
    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    public static void clear() {
        RECORDS.clear();
    }

    /**
     * Adds a record of the entity from property names and values given in turn.
     */
    public static DynamicObject add(String entityName, Object... namesAndValues) {
        DynamicObject record = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        RECORDS.computeIfAbsent(entityName, key -> new ArrayList<>()).add(record);
        return record;
    }

    /**
     * Returns the records of the entity that pass every filter.
     */
    public static List<DynamicObject> find(String entityName, QFilter[] filters) {
        return RECORDS.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(record -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(record)))
                .collect(Collectors.toList());
    }

    /**
     * Queries the entity as flat rows: each selector item is a property path with an optional
     * alias, a row field is named by its alias, else by its path, and a reference reads as its
     * id. The order is one field with an optional "desc"; at most top rows are returned.
     */
    public static List<DynamicObject> query(String entityName, String selector, QFilter[] filters, String orderBy, int top) {
        List<DynamicObject> records = find(entityName, filters);
        if (orderBy != null) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = (a, b) -> QFilter.compare(a.get(order[0]), b.get(order[0]));
            records.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        }
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject record : records.subList(0, Math.min(top, records.size()))) {
            DynamicObject row = new DynamicObject();
            for (String item : selector.split(",")) {
                String[] parts = item.trim().split("\\s+");
                row.put(parts[parts.length - 1], QFilter.flat(record.get(parts[0])));
            }
            rows.add(row);
        }
        return rows;
    }
}
