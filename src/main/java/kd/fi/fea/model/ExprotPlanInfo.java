/*
 * The settings of one export run of a plan: the plan id, its orgs, book type, period type, begin
 * and end periods, file type and assist filter.
 */
package kd.fi.fea.model;

import java.util.Set;

public class ExprotPlanInfo {
    private Long planId;

    /**
     * The orgs the run covers; this class has a getter for the set but no setter.
     */
    private Set<Long> orgIds;

    /**
     * Book type of the run; AccSysUtil looks up an org's account book by org and book type.
     */
    private Long bookTypeId;

    private Long periodtypeId;

    /**
     * The begin and end periods bound the run and are held by id, like the other references here.
     */
    private Long beginperiodId;

    private Long endperiodId;

    /**
     * The data file's type, kept as text.
     */
    private String filetype;

    /**
     * The common assist filter of the run, kept as the text it was given.
     */
    private String comAssistFilter;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Set<Long> getOrgIds() {
        return orgIds;
    }

    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public void setPeriodtypeId(Long periodtypeId) {
        this.periodtypeId = periodtypeId;
    }

    public Long getBeginperiodId() {
        return beginperiodId;
    }

    public void setBeginperiodId(Long beginperiodId) {
        this.beginperiodId = beginperiodId;
    }

    public Long getEndperiodId() {
        return endperiodId;
    }

    public void setEndperiodId(Long endperiodId) {
        this.endperiodId = endperiodId;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setComAssistFilter(String comAssistFilter) {
        this.comAssistFilter = comAssistFilter;
    }
}
