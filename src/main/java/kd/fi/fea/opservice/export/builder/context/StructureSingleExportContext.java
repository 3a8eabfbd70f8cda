/*
 * Prepares the state used while exporting one data structure for one file. After
 * setSingleExportContext and setStructure, a call to complie copies the org id and name from the
 * file context and takes the entity name, name, common filter and entry rows from the structure.
 * It also fetches the plan info through the file's ExportContext, looks up entity metadata by
 * entity name, and builds the formula value modes. Export handles such as
 * CSVBalanceExportExtHandle then read this object, and the field name map is created lazily on
 * first access.
 */
package kd.fi.fea.opservice.export.builder.context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.fi.fea.model.DataStructureEntryExportPlanModel;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.model.ExprotPlanInfo;
import kd.fi.fea.opservice.export.formula.FormulaMode;
import kd.fi.fea.opservice.export.formula.IGetValueMode;
import kd.sdk.annotation.SdkDeprecated;

/**
 * @Description 单个数据结构导出上下文实体
 */
@SdkDeprecated
public class StructureSingleExportContext {

    /**
     * 单个文件的上下文
     */
    private FileSingleExportContext singleExportContext;

    /**
     * 单个数据结构模型
     */
    private DataStructureExportPlanModel structure;

    /**
     * 属性、字段名称缓存
     */
    private Map<String, String> expPropNameMap;

    /**
     * 数据结构里的数据明细
     */
    private List<DataStructureEntryExportPlanModel> treeEntryEntity;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 结构名称
     */
    private String billName;

    /**
     * 组织id
     */
    private Long orgId;

    /**
     * 组织名称
     */
    private String orgName;

    /**
     * 公共筛选条件
     */
    private String commonfilter;

    /**
     * 导出计划
     */
    private ExprotPlanInfo exprotPlanInfo;

    /**
     * 数据实体类型
     */
    private MainEntityType entityType;

    /**
     * 公式与取值模式的映射
     */
    private Map<String, IGetValueMode> formulaAndValueModeMap;

    /**
     * 要查询的数据库字段
     */
    private String selectPropertis;


    /**
     * Must run after both setSingleExportContext and setStructure, because it dereferences each of
     * them; calling it again rebuilds the derived fields and replaces the formula map with a new
     * one.
     */
    public void complie(){
        this.orgId = singleExportContext.getOrgId();
        this.orgName = singleExportContext.getOrgName();
        this.treeEntryEntity  = structure.getTreeentryentity();
        this.billName = structure.getName();
        this.entityName = structure.getEntity();
        this.commonfilter = structure.getCommonfilter();
        // The plan info comes through the file context's ExportContext, so the file context must
        // hold one, or this line fails with a null dereference.
        this.exprotPlanInfo = singleExportContext.getExportContext().getExprotPlanInfo();
        // Uses the entity name assigned above, so this lookup must stay after that assignment.
        this.entityType = EntityMetadataCache.getDataEntityType(getEntityName());
        // Runs last because FormulaMode is built from the entity type loaded on the previous line
        // and from the entry rows set above.
        initFormulaModes();
    }


    /**
     * 组装公式取值模式，相同公式只创建一次
     */
    private void initFormulaModes(){
        // Starts a fresh map on each compile, so modes from an earlier compile never linger.
        formulaAndValueModeMap = new HashMap<>();
        for (final DataStructureEntryExportPlanModel structureEntry : getTreeEntryEntity()){
            Map<String, Object> valueMap = structureEntry.getValueMap();
            // Entries without a value map have no source type and produce no formula mode.
            if (valueMap == null){
                continue;
            }
            final String sourceType = (String)valueMap.get("sourcetype");
            // Only entries whose sourcetype is the string "2" carry a formula in their value; all
            // other entries are left out of the map.
            if ("2".equals(sourceType)){
                final String formula = (String) valueMap.get("value");
                // Keyed by formula text, so entries with the same formula share one FormulaMode;
                // three entries with formulas A, B and A give a map of two entries.
                formulaAndValueModeMap.computeIfAbsent(formula, key -> new FormulaMode<>(getEntityType(),formula));
            }
        }
    }
    /**
     * 获取转换名字的集合
     * @return Map<String, String>
     */
    @SdkDeprecated
    public Map<String, String> getExpPropNameMap() {
        if (expPropNameMap == null) {
            // Sizes the map to the entry count, or to 32 when no entry list has been set yet; with
            // 10 entries the map starts with capacity 10.
            int capacity = getTreeEntryEntity() == null ? 32 : getTreeEntryEntity().size();
            this.setExpPropNameMap(new HashMap<>(capacity));
        }
        return this.expPropNameMap;
    }

    public void setExpPropNameMap(Map<String, String> expPropNameMap) {
        this.expPropNameMap = expPropNameMap;
    }

    /**
     * 获取treeEntryEntity属性
     *
     * @return this.treeEntryEntity
     */
    public List<DataStructureEntryExportPlanModel> getTreeEntryEntity() {
        return treeEntryEntity;
    }

    public void setTreeEntryEntity(List<DataStructureEntryExportPlanModel> treeEntryEntity) {
        this.treeEntryEntity = treeEntryEntity;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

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

    public String getCommonfilter() {
        return commonfilter;
    }

    public void setCommonfilter(String commonfilter) {
        this.commonfilter = commonfilter;
    }

    @SdkDeprecated
    public ExprotPlanInfo getExprotPlanInfo() {
        return exprotPlanInfo;
    }

    public void setExprotPlanInfo(ExprotPlanInfo exprotPlanInfo) {
        this.exprotPlanInfo = exprotPlanInfo;
    }

    public FileSingleExportContext getSingleExportContext() {
        return singleExportContext;
    }

    public void setSingleExportContext(FileSingleExportContext singleExportContext) {
        this.singleExportContext = singleExportContext;
    }

    public void setStructure(DataStructureExportPlanModel structure) {
        this.structure = structure;
    }

    public DataStructureExportPlanModel getStructure() {
        return structure;
    }

    public MainEntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(MainEntityType entityType) {
        this.entityType = entityType;
    }

    @SdkDeprecated
    public Map<String, IGetValueMode> getFormulaAndValueModeMap() {
        return formulaAndValueModeMap;
    }

    public void setFormulaAndValueModeMap(Map<String, IGetValueMode> formulaAndValueModeMap) {
        this.formulaAndValueModeMap = formulaAndValueModeMap;
    }

    public void setSelectPropertis(String selectPropertis) {
        this.selectPropertis = selectPropertis;
    }

    public String getSelectPropertis() {
        return selectPropertis;
    }
}
