/*
 * Stand-in of the platform SDK: rows held in memory, with the copy, group, join, filter and
 * added-field steps. Expressions are evaluated with commons-jexl3 against the row's fields.
 */
package kd.bos.algo;

import java.util.ArrayList;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;

/**
 * Rows sit in an in-memory list that can be iterated any number of times; filter and addFields
 * evaluate their expressions with JEXL against each row's fields, and copy shares the same Row
 * objects.
 */
public class DataSet extends ArrayList<Row> {
    private static final JexlEngine JEXL = new JexlBuilder().create();

    public DataSet copy() {
        DataSet copy = new DataSet();
        copy.addAll(this);
        return copy;
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields);
    }

    public JoinDataSet join(DataSet right) {
        return new JoinDataSet(this, right, false);
    }

    public JoinDataSet leftJoin(DataSet right) {
        return new JoinDataSet(this, right, true);
    }

    public DataSet filter(String expression) {
        JexlExpression condition = JEXL.createExpression(expression);
        DataSet result = new DataSet();
        for (Row row : this) {
            if (Boolean.TRUE.equals(condition.evaluate(new MapContext(row)))) {
                result.add(row);
            }
        }
        return result;
    }

    public DataSet addFields(String[] expressions, String[] names) {
        JexlExpression[] values = new JexlExpression[expressions.length];
        for (int i = 0; i < expressions.length; i++) {
            values[i] = JEXL.createExpression(expressions[i]);
        }
        DataSet result = new DataSet();
        for (Row row : this) {
            Row added = new Row(row);
            for (int i = 0; i < names.length; i++) {
                added.put(names[i], values[i].evaluate(new MapContext(row)));
            }
            result.add(added);
        }
        return result;
    }
}
