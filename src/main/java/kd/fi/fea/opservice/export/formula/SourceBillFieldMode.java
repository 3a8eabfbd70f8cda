/*
 * Variable mode bound to a source bill field that also keeps a dotted property path for the field.
 * The path is built from where the field's parent sits in the entity tree.
 */
package kd.fi.fea.opservice.export.formula;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.sdk.annotation.SdkDeprecated;

public class SourceBillFieldMode extends UnknownVariableMode {
    private IDataEntityProperty sourceField;
    /**
     * The path is var alone under the main entity, parent.var under an entry, and
     * grandparent.parent.var under a sub-entry; for example, names a and b give a.b.var.
     */
    private String fullPropName;

    public SourceBillFieldMode(String var, String[] keyItems, IDataEntityProperty sourceField) {
        super(var, keyItems);
        this.sourceField = sourceField;
        // 这里根据实际数据结构设定值
        if (sourceField.getParent() instanceof MainEntityType) {
            this.fullPropName = var;
        } else if (sourceField.getParent() instanceof SubEntryType) {// 子分录
            this.fullPropName = sourceField.getParent().getParent().getName() + "." + sourceField.getParent().getName()
                    + "." + var;
        } else {// 分录
            // Any parent that is neither the main entity nor a sub-entry gets its own name as the
            // single prefix.
            this.fullPropName = sourceField.getParent().getName() + "." + var;
        }
    }


    public IDataEntityProperty getSourceField() {
        return sourceField;
    }

    @SdkDeprecated
    public String getFullPropName() {
        return fullPropName;
    }

}
