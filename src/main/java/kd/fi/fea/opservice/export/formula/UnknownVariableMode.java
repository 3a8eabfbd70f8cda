/*
 * Variable mode for a formula variable that names no property of the entity type: its value is
 * the data row's field of the same name.
 */
package kd.fi.fea.opservice.export.formula;

import kd.bos.algo.Row;

public class UnknownVariableMode implements IVariableMode {
    private String var;

    /**
     * The dotted parts of var.
     */
    private String[] keyItems;

    public UnknownVariableMode(String var, String[] keyItems) {
        this.var = var;
        this.keyItems = keyItems;
    }

    @Override
    public String getVar() {
        return var;
    }

    @Override
    public void setVar(String var) {
        this.var = var;
    }

    @Override
    public String[] getKeyItems() {
        return keyItems;
    }

    @Override
    public void setKeyItems(String[] keyItems) {
        this.keyItems = keyItems;
    }

    /**
     * The row field that holds the value, named as the variable.
     */
    @Override
    public String getFldKey() {
        return var;
    }

    @Override
    public Object getValue(String key, Row row) {
        return row.get(key);
    }
}
