/*
 * Base of the export processors that an export task is handed; builds the plan standard info
 * of the file being exported.
 */
package kd.fi.fea.opservice.export.processor;

import kd.fi.fea.model.ExportPlanStandardInfo;

public abstract class AbstractExportProcessor {

    /**
     * Builds the plan standard info of the given standard entry.
     */
    public ExportPlanStandardInfo buildExportPlanInfos(Long standardEntry) {
        ExportPlanStandardInfo standardInfo = new ExportPlanStandardInfo();
        standardInfo.setStandardEntryId(standardEntry);
        return standardInfo;
    }
}
