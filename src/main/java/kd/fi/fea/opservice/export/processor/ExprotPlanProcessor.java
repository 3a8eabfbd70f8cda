/*
 * Loads an export plan record into a PlanInfo. The PlanInfo holds the plan's group id and, for
 * each standard entry, the ordered set of structure ids listed in the plan's entry rows. Only the
 * group and entry fields needed for this are loaded. It is also the processor handed to an export
 * task.
 */
package kd.fi.fea.opservice.export.processor;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.model.PlanInfo;

public class ExprotPlanProcessor extends AbstractExportProcessor {

    public static PlanInfo loadExprotPlan(Long planId){
        //获取导出方案配置
        DynamicObject planObj = BusinessDataServiceHelper.loadSingle(planId, "fea_plan", "group,entryentity.id,entryentity.standardentryid,entryentity.structureid");
        PlanInfo plan = new PlanInfo();
        DynamicObject group = planObj.getDynamicObject("group");
        // A plan without a group cannot be exported, so loading stops with a business error
        // instead of failing on getPkValue.
        if (null == group){
            throw new KDBizException(ResManager.loadKDString("导出方案中的文件标准有问题，请检查导出方案。","ExprotPlanProcessor_0", "fi-fea-business", new Object[0]));
        }
        plan.setGroup((Long) group.getPkValue());

        DynamicObjectCollection planEntry = planObj.getDynamicObjectCollection("entryentity");
        // Rows with the same standard entry merge into one set, duplicates collapse, and
        // LinkedHashSet keeps first-seen order. For example, rows (1,10), (1,11), (2,10), (1,10)
        // give {1=[10,11], 2=[10]}.
        Map<Long, Set<Long>> structureEntryMap = new HashMap<>(planEntry.size());
        for (DynamicObject row : planEntry) {
            Long rowstandardentryid = row.getLong("standardentryid");
            Long structureid = row.getLong("structureid");

            Set<Long> structureids = structureEntryMap.get(rowstandardentryid);
            if (null == structureids) {
                structureids = new LinkedHashSet<>();
            }
            structureids.add(structureid);
            // The put is needed only for a newly created set; for an existing set it stores the
            // same instance again.
            structureEntryMap.put(rowstandardentryid, structureids);
        }

        plan.setStructureEntryMap(structureEntryMap);

        return plan;
    }
}
