/*
 * Gives every export extension hook a pass-through default, so a handle subclass overrides only
 * the hooks it needs and the others hand their input back unchanged. Each hook receives the
 * StructureSingleExportContext of the structure being exported, together with the value it may
 * change: the select fields, the query filters, the queried data set, a single field value, or the
 * built XML elements.
 */
package kd.fi.fea.opservice.export.builder.ext;

import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.fi.fea.model.DataStructureEntryExportPlanModel;
import kd.fi.fea.model.ElementNodeInfo;
import kd.fi.fea.opservice.export.builder.context.StructureSingleExportContext;
import kd.sdk.annotation.SdkDeprecated;

import org.dom4j.Element;

/**
 * Declared abstract while declaring no abstract method, so it cannot be created directly and is
 * used through subclasses such as CSVBalanceExportExtHandle.
 */
public abstract class AbstractExportExtHandle implements IExportExtHandle {
    /**
     * 初始化查询字段属性
     * @param context 上下文数据
     * @param selectProperties 查询字段
     * @return 返回查询字段
     */
    @Override
    public String getSelectPropertis(StructureSingleExportContext context, String selectProperties) {
        return selectProperties;
    }
    /**
     * 初始化sqlbuilder的参数。
     * @param context 上下文数据
     * @param entryQFilters 业务过滤条件
     * @return 返回sql参数
     */
    @Override
    @SdkDeprecated
    public Set<QFilter> getFilters(StructureSingleExportContext context, Set<QFilter> entryQFilters) {
        return entryQFilters;
    }

    /**
     * 获取其他业务数据源的扩展点。
     * @param context 上下文数据
     * @param dataSet 准备通过sql取得的数据
     * @param originFilters 业务过滤条件
     * @return 返回数据行集
     */
    @Override
    public DataSet getDataSource(StructureSingleExportContext context, DataSet dataSet, Set<QFilter> originFilters) {
        // The default keeps the SQL result; a subclass may instead return a data set built from
        // other sources, as the balance handle does.
        return dataSet;
    }

    /**
     * 扩展点，可以根据表达式扩展具体业务场景的业务逻辑
     *
     * @param row            当前数据行
     * @param structureEntry 数据结构明细
     * @param nodeInfo       生成模型的字段属性实体
     * @param elementValue 字段对应的值
     * @return 返回elementValue
     */
    @Override
    @SdkDeprecated
    public Object parseExpression(StructureSingleExportContext context, Row row, DataStructureEntryExportPlanModel structureEntry, ElementNodeInfo nodeInfo, Object elementValue) {
        return elementValue;
    }

    /**
     * 结构模型元素的扩展点，可在父节点下创建子节点、添加属性等
     * @param context 上下文数据
     * @param elementList 元素列表
     * @param nodeInfoList 字段属性实体列表
     * @return 返回元素列表
     */
    @Override
    public List<Element> buildElement(StructureSingleExportContext context, List<Element> elementList,List<ElementNodeInfo> nodeInfoList) {
        return elementList;
    }
}
