/*
 * Stand-in of the platform SDK: one row of a DataSet, held as field name -> value.
 */
package kd.bos.algo;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row extends LinkedHashMap<String, Object> {

    public Row() {
    }

    public Row(Map<String, Object> values) {
        super(values);
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value == null ? null : ((Number) value).longValue();
    }
}
