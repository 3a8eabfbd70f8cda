/*
 * The export task the host runs for one org and one standard entry of a plan. It builds the file
 * context, then compiles each data structure, runs the extension handles kept under the
 * structure's key and hands back the structure's rows, each with the values of the structure's
 * formulas on it. It writes no files.
 */
package kd.fi.fea.opservice.export.task;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.opservice.export.builder.context.FileSingleExportContext;
import kd.fi.fea.opservice.export.builder.context.StructureSingleExportContext;
import kd.fi.fea.opservice.export.builder.ext.IExportExtHandle;
import kd.fi.fea.opservice.export.formula.IGetValueMode;
import kd.fi.fea.opservice.export.processor.AbstractExportProcessor;

public class SingleExportTask extends AbstractExportTask {

    public SingleExportTask(SingleTaskContext taskContext, Long standardEntry) {
        this.taskContext = taskContext;
        this.standardEntry = standardEntry;
    }

    /**
     * Exports each structure of the file and returns its rows by structure name; each row comes
     * with its formula values by formula text.
     */
    public Map<String, List<Map.Entry<Row, Map<String, Object>>>> execute(AbstractExportProcessor exportProcessor, Map<String, List<IExportExtHandle>> handles, Map<String, List<DataStructureExportPlanModel>> structureModelMap, Map<Long, Set<Long>> bizOrgIds) {
        FileSingleExportContext singleExportContext = createExportContext(exportProcessor, handles, structureModelMap, getAcctBookMap(), bizOrgIds);
        Map<String, List<Map.Entry<Row, Map<String, Object>>>> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<DataStructureExportPlanModel>> structures : structureModelMap.entrySet()) {
            List<IExportExtHandle> structureHandles = handles.getOrDefault(structures.getKey(), Collections.emptyList());
            for (DataStructureExportPlanModel structure : structures.getValue()) {
                StructureSingleExportContext context = new StructureSingleExportContext();
                context.setSingleExportContext(singleExportContext);
                context.setStructure(structure);
                context.complie();
                result.put(structure.getName(), exportRows(context, structureHandles));
            }
        }
        return result;
    }

    /**
     * Lets the handles in turn set the select fields and filters, queries the structure's entity
     * with them, and lets the handles in turn replace the data set.
     */
    private List<Map.Entry<Row, Map<String, Object>>> exportRows(StructureSingleExportContext context, List<IExportExtHandle> handles) {
        String selectProperties = "id";
        Set<QFilter> filters = new HashSet<>();
        for (IExportExtHandle handle : handles) {
            selectProperties = handle.getSelectPropertis(context, selectProperties);
            filters = handle.getFilters(context, filters);
        }
        context.setSelectPropertis(selectProperties);
        DataSet dataSet = QueryServiceHelper.queryDataSet(getClass().getName(), context.getEntityName(), selectProperties, filters.toArray(new QFilter[0]), null);
        for (IExportExtHandle handle : handles) {
            dataSet = handle.getDataSource(context, dataSet, filters);
        }
        List<Map.Entry<Row, Map<String, Object>>> rows = new ArrayList<>();
        for (Row row : dataSet) {
            Map<String, Object> formulaValues = new LinkedHashMap<>();
            for (Map.Entry<String, IGetValueMode> formula : context.getFormulaAndValueModeMap().entrySet()) {
                formulaValues.put(formula.getKey(), formula.getValue().GetValue(Collections.emptyMap(), row));
            }
            rows.add(new AbstractMap.SimpleEntry<>(row, formulaValues));
        }
        return rows;
    }
}
