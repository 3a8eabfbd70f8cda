/*
 * Stand-in of the platform SDK: the join step of two DataSets on one field each. A selected field
 * may read "field alias"; a left join keeps unmatched left rows with empty right fields.
 */
package kd.bos.algo;

import java.util.Objects;

/**
 * Joins with nested loops: each left row pairs with every right row of equal key, and with
 * keepLeft an unmatched left row pairs with an empty row, leaving right fields null.
 */
public class JoinDataSet {
    private final DataSet left;
    private final DataSet right;
    private final boolean keepLeft;
    private String leftKey;
    private String rightKey;
    private String[] leftFields;
    private String[] rightFields;

    JoinDataSet(DataSet left, DataSet right, boolean keepLeft) {
        this.left = left;
        this.right = right;
        this.keepLeft = keepLeft;
    }

    public JoinDataSet on(String leftKey, String rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        return this;
    }

    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        this.leftFields = leftFields;
        this.rightFields = rightFields;
        return this;
    }

    public DataSet finish() {
        DataSet result = new DataSet();
        for (Row leftRow : left) {
            DataSet matches = new DataSet();
            for (Row rightRow : right) {
                if (Objects.equals(leftRow.get(leftKey), rightRow.get(rightKey))) {
                    matches.add(rightRow);
                }
            }
            if (matches.isEmpty() && keepLeft) {
                matches.add(new Row());
            }
            for (Row rightRow : matches) {
                Row joined = new Row();
                pick(leftRow, leftFields, joined);
                pick(rightRow, rightFields, joined);
                result.add(joined);
            }
        }
        return result;
    }

    private static void pick(Row from, String[] fields, Row to) {
        for (String field : fields) {
            String[] parts = field.trim().split("\\s+");
            to.put(parts[parts.length - 1], from.get(parts[0]));
        }
    }
}
