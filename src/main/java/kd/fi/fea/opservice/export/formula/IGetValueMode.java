/*
 * Contract for working out a value from string parameters and a data row, with a deprecated
 * variable list.
 */
package kd.fi.fea.opservice.export.formula;

import java.util.List;
import java.util.Map;

import kd.bos.algo.Row;
import kd.sdk.annotation.SdkDeprecated;

public interface IGetValueMode {

    Object GetValue(Map<String, String> params, Row row);

    @SdkDeprecated
    List<IVariableMode> getVars();
}
