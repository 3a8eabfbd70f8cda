/*
 * Stand-in of the platform SDK: queries the in-memory EntityStore as flat rows or as a DataSet.
 */
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.EntityStore;
import kd.bos.orm.query.QFilter;

/**
 * Reads the in-memory EntityStore: queryOne runs the whole query and takes its first row, and
 * queryDataSet wraps each result row as a DataSet Row.
 */
public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selector, QFilter[] filters) {
        return query(entityName, selector, filters, null, Integer.MAX_VALUE);
    }

    public static DynamicObjectCollection query(String entityName, String selector, QFilter[] filters, String orderBy, int top) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(EntityStore.query(entityName, selector, filters, orderBy, top));
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selector, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selector, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selector, QFilter[] filters, String orderBy) {
        DataSet dataSet = new DataSet();
        for (DynamicObject row : EntityStore.query(entityName, selector, filters, orderBy, Integer.MAX_VALUE)) {
            dataSet.add(new Row(row));
        }
        return dataSet;
    }
}
