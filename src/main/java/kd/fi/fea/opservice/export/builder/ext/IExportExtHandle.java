/*
 * Extension hooks of a data structure export: the select fields, the query filters, the data
 * source, a single field value and the built XML elements.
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

import org.dom4j.Element;

public interface IExportExtHandle {

    String getSelectPropertis(StructureSingleExportContext context, String selectProperties);

    Set<QFilter> getFilters(StructureSingleExportContext context, Set<QFilter> entryQFilters);

    DataSet getDataSource(StructureSingleExportContext context, DataSet dataSet, Set<QFilter> originFilters);

    Object parseExpression(StructureSingleExportContext context, Row row, DataStructureEntryExportPlanModel structureEntry, ElementNodeInfo nodeInfo, Object elementValue);

    List<Element> buildElement(StructureSingleExportContext context, List<Element> elementList, List<ElementNodeInfo> nodeInfoList);
}
