/*
 * An export plan as loaded by ExprotPlanProcessor: its group id and, for each standard entry, the
 * ordered set of structure ids.
 */
package kd.fi.fea.model;

import java.util.Map;
import java.util.Set;

public class PlanInfo {
    private Long group;

    private Map<Long, Set<Long>> structureEntryMap;

    public Long getGroup() {
        return group;
    }

    public void setGroup(Long group) {
        this.group = group;
    }

    public Map<Long, Set<Long>> getStructureEntryMap() {
        return structureEntryMap;
    }

    public void setStructureEntryMap(Map<Long, Set<Long>> structureEntryMap) {
        this.structureEntryMap = structureEntryMap;
    }
}
