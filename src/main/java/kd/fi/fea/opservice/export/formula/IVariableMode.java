/*
 * Contract for a variable with key items and a field key, which reads its value for a key from a
 * data row.
 */
package kd.fi.fea.opservice.export.formula;

import kd.bos.algo.Row;
import kd.sdk.annotation.SdkDeprecated;

public interface IVariableMode {
    @SdkDeprecated
    String getVar();

    void setVar(String var);

    String[] getKeyItems();

    void setKeyItems(String[] keyItems);

    String getFldKey();

    Object getValue(String key, Row row);
}
