/*
 * Carries the state for writing one data file: the org and its business orgs, the account book,
 * the shared ExportContext, the plan standard, the files produced, and per-key lists of extension
 * handles and data structures. It has no logic of its own. Callers fill it through setters, and
 * StructureSingleExportContext.complie and the export handles then read it, so the fields those
 * use must be set before they run.
 */
package kd.fi.fea.opservice.export.builder.context;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.fi.fea.accsys.AccountBookInfo;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.model.ExportPlanStandardInfo;
import kd.fi.fea.opservice.export.builder.ext.IExportExtHandle;
import kd.sdk.annotation.SdkDeprecated;

/**
 * @Description 单个数据文件导出上下文实体
 */
public class FileSingleExportContext {
    /**
     * 组织id
     */
    private Long orgId;

    /**
     * 组织名称
     */
    private String orgName;

    /**
     * 对应组织下的所有业务组织
     */
    private Set<Long> bizOrgIds;

    /**
     * 导出上下文
     */
    private ExportContext exportContext;

    /**
     * 导出方案标准
     */
    private ExportPlanStandardInfo exportPlanStandardInfo;

    /**
     * Output files for this org; stays null until setFiles is called.
     */
    private List<File> files;

    /**
     * 账簿id
     */
    private Long acctBookId;
    /**
     * CSVBalanceExportExtHandle reads the account table id and book start period from here, so
     * this must be set before a balance export starts.
     */
    private AccountBookInfo acctBookInfo;

    /**
     * Extension handles grouped under a string key, with several handles allowed per key.
     */
    private Map<String, List<IExportExtHandle>> handles;

    private Map<String, List<DataStructureExportPlanModel>> structures;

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

    public Set<Long> getBizOrgIds() {
        return bizOrgIds;
    }

    public void setBizOrgIds(Set<Long> bizOrgIds) {
        this.bizOrgIds = bizOrgIds;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public Long getAcctBookId() {
        return acctBookId;
    }

    public void setAcctBookId(Long acctBookId) {
        this.acctBookId = acctBookId;
    }

    @SdkDeprecated
    public ExportContext getExportContext() {
        return exportContext;
    }

    public void setExportContext(ExportContext exportContext) {
        this.exportContext = exportContext;
    }

    public ExportPlanStandardInfo getExportPlanStandardInfo() {
        return exportPlanStandardInfo;
    }

    public void setExportPlanStandardInfo(ExportPlanStandardInfo exportPlanStandardInfo) {
        this.exportPlanStandardInfo = exportPlanStandardInfo;
    }

    public Map<String, List<IExportExtHandle>> getHandles() {
        return handles;
    }

    public void setHandles(Map<String, List<IExportExtHandle>> handles) {
        this.handles = handles;
    }

    public Map<String, List<DataStructureExportPlanModel>> getStructures() {
        return structures;
    }

    public void setStructures(Map<String, List<DataStructureExportPlanModel>> structures) {
        this.structures = structures;
    }

    public AccountBookInfo getAcctBookInfo() {
        return acctBookInfo;
    }
    public void setAcctBookInfo(AccountBookInfo acctBookInfo) {
        this.acctBookInfo = acctBookInfo;
    }
    /**
     * Prints only the plan standard, so org, book and file details never appear in output built
     * from this string.
     */
    @Override
    public String toString() {
        return "FileSingleExportContext{" +
                "exportPlanStandardInfo=" + exportPlanStandardInfo +
                '}';
    }
}
