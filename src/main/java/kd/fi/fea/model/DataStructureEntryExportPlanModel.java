/*
 * One entry row of a data structure; its value map holds the source type and the value, such as a
 * formula when the source type is "2".
 */
package kd.fi.fea.model;

import java.util.Map;

public class DataStructureEntryExportPlanModel {
    private Map<String, Object> valueMap;

    public Map<String, Object> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, Object> valueMap) {
        this.valueMap = valueMap;
    }
}
