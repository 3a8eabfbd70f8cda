/*
 * Stand-in of the platform SDK: a query condition "property cp value". Numbers compare by value
 * whatever their boxed type, and a reference property compares by the referenced record's id.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    boolean test(DynamicObject record) {
        Object actual = flat(record.get(property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(item -> compare(actual, item) == 0);
        }
        int order = compare(actual, value);
        switch (cp) {
            case "=":
                return order == 0;
            case "!=":
                return order != 0;
            case "<":
                return order < 0;
            case "<=":
                return order <= 0;
            case ">":
                return order > 0;
            default:
                throw new IllegalArgumentException(cp);
        }
    }

    /**
     * A reference reads as the referenced record's id.
     */
    static Object flat(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        }
        if (Objects.equals(left, right)) {
            return 0;
        }
        return left == null ? -1 : right == null ? 1 : ((Comparable<Object>) left).compareTo(right);
    }
}
