/*
 * One data structure of an export plan: its name, the entity it reads, its common filter and its
 * entry rows.
 */
package kd.fi.fea.model;

import java.util.List;

public class DataStructureExportPlanModel {
    private String name;

    private String entity;

    private String commonfilter;

    private List<DataStructureEntryExportPlanModel> treeentryentity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getCommonfilter() {
        return commonfilter;
    }

    public void setCommonfilter(String commonfilter) {
        this.commonfilter = commonfilter;
    }

    public List<DataStructureEntryExportPlanModel> getTreeentryentity() {
        return treeentryentity;
    }

    public void setTreeentryentity(List<DataStructureEntryExportPlanModel> treeentryentity) {
        this.treeentryentity = treeentryentity;
    }
}
