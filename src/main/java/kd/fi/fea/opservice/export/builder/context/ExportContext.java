/*
 * Holds the plan-level state for one export run. The constructor takes the export plan info, loads
 * the full plan by its plan id through ExprotPlanProcessor, and copies the plan's org id set. The
 * per-file and per-structure contexts reach the plan settings through this object.
 */
package kd.fi.fea.opservice.export.builder.context;

import java.util.Set;

import kd.fi.fea.model.ExprotPlanInfo;
import kd.fi.fea.model.PlanInfo;
import kd.fi.fea.opservice.export.processor.ExprotPlanProcessor;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 导出上下文
 */
public class ExportContext {
    private ExprotPlanInfo exprotPlanInfo;

    private Set<Long> orgIds;

    private String packagePath;

    private PlanInfo planInfo;

    public ExportContext(ExprotPlanInfo exprotPlanInfo) {
        this.exprotPlanInfo = exprotPlanInfo;
        init();
    }

    /**
     * Runs only from the constructor and no setter calls it again, so replacing exprotPlanInfo
     * later leaves planInfo and orgIds as they were.
     */
    private void init(){
        this.planInfo = ExprotPlanProcessor.loadExprotPlan(this.exprotPlanInfo.getPlanId());
        this.orgIds = exprotPlanInfo.getOrgIds();
    }

    @SdkDeprecated
    public ExprotPlanInfo getExprotPlanInfo() {
        return exprotPlanInfo;
    }

    public void setExprotPlanInfo(ExprotPlanInfo exprotPlanInfo) {
        this.exprotPlanInfo = exprotPlanInfo;
    }

    public Set<Long> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(Set<Long> orgIds) {
        this.orgIds = orgIds;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setSPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }
}
