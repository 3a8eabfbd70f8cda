/*
 * What the host hands an export task for one org: the org, the book and period types, the plan
 * with its begin and end periods, the file type and the assist filter.
 */
package kd.fi.fea.opservice.export.task;

public class SingleTaskContext {
    /**
     * The type of the data file written.
     */
    public enum FileType {
        CSV;

        public String getName() {
            return name();
        }
    }

    private Long orgId;

    private String orgName;

    private Long bookType;

    private Long periodType;

    private Long planId;

    private Long beginPeriodId;

    private Long endPeriodId;

    private FileType fileType;

    private String conAssistFilter;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Long getBookType() {
        return bookType;
    }

    public void setBookType(Long bookType) {
        this.bookType = bookType;
    }

    public Long getPeriodType() {
        return periodType;
    }

    public void setPeriodType(Long periodType) {
        this.periodType = periodType;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getBeginPeriodId() {
        return beginPeriodId;
    }

    public void setBeginPeriodId(Long beginPeriodId) {
        this.beginPeriodId = beginPeriodId;
    }

    public Long getEndPeriodId() {
        return endPeriodId;
    }

    public void setEndPeriodId(Long endPeriodId) {
        this.endPeriodId = endPeriodId;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getConAssistFilter() {
        return conAssistFilter;
    }
}
