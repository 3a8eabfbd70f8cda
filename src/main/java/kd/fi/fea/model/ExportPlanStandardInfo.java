/*
 * The file standard of an export plan that one data file is written to, by its standard entry.
 */
package kd.fi.fea.model;

public class ExportPlanStandardInfo {
    private Long standardEntryId;

    public void setStandardEntryId(Long standardEntryId) {
        this.standardEntryId = standardEntryId;
    }
}
