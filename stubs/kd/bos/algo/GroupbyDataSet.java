/*
 * Stand-in of the platform SDK: groups a DataSet by key fields and aggregates each group; a
 * group's sum is a BigDecimal and its max keeps the largest value.
 */
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records aggregates in call order; finish groups source rows by key-field values in first-seen
 * order, summing each group as BigDecimal or keeping its largest comparable value under the alias.
 */
public class GroupbyDataSet {
    private final DataSet source;
    private final String[] fields;
    /**
     * Each aggregate as {kind, field, alias}.
     */
    private final List<String[]> aggregates = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] fields) {
        this.source = source;
        this.fields = fields;
    }

    public GroupbyDataSet maxP(String field, String alias) {
        aggregates.add(new String[]{"max", field, alias});
        return this;
    }

    public GroupbyDataSet sum(String field) {
        aggregates.add(new String[]{"sum", field, field});
        return this;
    }

    @SuppressWarnings("unchecked")
    public DataSet finish() {
        Map<List<Object>, Row> groups = new LinkedHashMap<>();
        for (Row row : source) {
            Row group = groups.computeIfAbsent(Arrays.asList(Arrays.stream(fields).map(row::get).toArray()), key -> {
                Row keyRow = new Row();
                Arrays.stream(fields).forEach(field -> keyRow.put(field, row.get(field)));
                return keyRow;
            });
            for (String[] aggregate : aggregates) {
                Object value = row.get(aggregate[1]);
                Object current = group.get(aggregate[2]);
                if ("sum".equals(aggregate[0])) {
                    BigDecimal sum = current == null ? BigDecimal.ZERO : (BigDecimal) current;
                    group.put(aggregate[2], value == null ? sum : sum.add(new BigDecimal(value.toString())));
                } else if (current == null || ((Comparable<Object>) value).compareTo(current) > 0) {
                    group.put(aggregate[2], value);
                }
            }
        }
        DataSet result = new DataSet();
        result.addAll(groups.values());
        return result;
    }
}
