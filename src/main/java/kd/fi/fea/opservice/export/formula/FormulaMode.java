/*
 * Works out the value of one formula on a data row. The formula is parsed once with JEXL, and
 * each variable it names gets a variable mode: a SourceBillFieldMode when the entity type has a
 * property of that name, else an UnknownVariableMode.
 */
package kd.fi.fea.opservice.export.formula;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Row;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.sdk.annotation.SdkDeprecated;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.MapContext;

/**
 * @param <T> the type of the formula's value
 */
public class FormulaMode<T> implements IGetValueMode {
    private static final JexlEngine JEXL = new JexlBuilder().create();

    private final JexlScript script;

    private final List<IVariableMode> vars = new ArrayList<>();

    public FormulaMode(MainEntityType entityType, String formula) {
        this.script = JEXL.createScript(formula);
        // A dotted variable such as account.dc comes as its parts, which are its key items.
        for (List<String> keyItems : script.getVariables()) {
            String var = String.join(".", keyItems);
            String[] items = keyItems.toArray(new String[0]);
            IDataEntityProperty property = entityType.findProperty(var);
            vars.add(property == null ? new UnknownVariableMode(var, items) : new SourceBillFieldMode(var, items, property));
        }
    }

    /**
     * Evaluates the formula with each variable's value read from the row; a parameter of the same
     * name takes the variable's place.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T GetValue(Map<String, String> params, Row row) {
        MapContext context = new MapContext();
        for (IVariableMode mode : vars) {
            context.set(mode.getVar(), mode.getValue(mode.getFldKey(), row));
        }
        params.forEach(context::set);
        return (T) script.execute(context);
    }

    @Override
    @SdkDeprecated
    public List<IVariableMode> getVars() {
        return vars;
    }
}
