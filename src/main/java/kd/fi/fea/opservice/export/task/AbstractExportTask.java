/*
 * Base for export tasks that hold one task context and a standard entry id and build a
 * per-organisation export context from them. Subclasses must set taskContext and standardEntry
 * before calling getAcctBookMap or createExportContext, since both read them. The account book and
 * business-org ids are picked from the given maps by the task's org id. Full book info is fetched
 * from the accounting system, failing with a business error when no book exists.
 */
package kd.fi.fea.opservice.export.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.accsys.AccSysUtil;
import kd.fi.fea.accsys.AccountBookInfo;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.model.ExprotPlanInfo;
import kd.fi.fea.opservice.export.builder.context.ExportContext;
import kd.fi.fea.opservice.export.builder.context.FileSingleExportContext;
import kd.fi.fea.opservice.export.builder.ext.IExportExtHandle;
import kd.fi.fea.opservice.export.processor.AbstractExportProcessor;

public abstract class AbstractExportTask {

    protected SingleTaskContext taskContext;
    protected Long standardEntry;

    public SingleTaskContext getTaskContext() {
        return taskContext;
    }

    /**
     * Reads cached account books filtered by the task's org and book type and maps org id to book
     * id. If several books share an org, the last one read wins.
     */
    protected Map<Long, Long> getAcctBookMap() {
        QFilter[] qFilterList = new QFilter[2];
        qFilterList[0] = new QFilter("org", "=", taskContext.getOrgId());
        qFilterList[1] = new QFilter("bookstype", "=", taskContext.getBookType());
        Map<Object, DynamicObject>
                accountBooks = BusinessDataServiceHelper.loadFromCache("gl_accountbook", "id, org.id", qFilterList);
        Map<Long, Long> acctBookMap = new HashMap<>(accountBooks.size());
        for (DynamicObject acctBook : accountBooks.values()) {
            acctBookMap.put(acctBook.getLong("org.id"), acctBook.getLong("id"));
        }
        return acctBookMap;
    }

    /**
     * Fills a single-file export context with plan settings copied from the task context, the
     * passed structures and handles, and plan standard info built for standardEntry. Book and
     * business-org ids are looked up by the task's org id and are null when that org is absent
     * from the map.
     */
    protected FileSingleExportContext createExportContext(AbstractExportProcessor exportProcessor, Map<String, List<IExportExtHandle>> handles, Map<String, List<DataStructureExportPlanModel>> structureModelMap, Map<Long, Long> acctBookMap, Map<Long, Set<Long>> bizOrgIds) {
        FileSingleExportContext singleExportContext = new FileSingleExportContext();
        singleExportContext.setOrgId(taskContext.getOrgId());
        singleExportContext.setOrgName(taskContext.getOrgName());
        singleExportContext.setHandles(handles);
        singleExportContext.setStructures(structureModelMap);
        ExprotPlanInfo exprotPlanInfo = new ExprotPlanInfo();
        exprotPlanInfo.setBookTypeId(taskContext.getBookType());
        exprotPlanInfo.setPeriodtypeId(taskContext.getPeriodType());
        exprotPlanInfo.setPlanId(taskContext.getPlanId());
        exprotPlanInfo.setBeginperiodId(taskContext.getBeginPeriodId());
        exprotPlanInfo.setEndperiodId(taskContext.getEndPeriodId());
        exprotPlanInfo.setFiletype(taskContext.getFileType().getName());
        exprotPlanInfo.setComAssistFilter(taskContext.getConAssistFilter());
        ExportContext exportContext = new ExportContext(exprotPlanInfo);
        singleExportContext.setExportContext(exportContext);

        singleExportContext.setExportPlanStandardInfo(exportProcessor.buildExportPlanInfos(standardEntry));
        singleExportContext.setAcctBookId(acctBookMap.get(taskContext.getOrgId()));
        singleExportContext.setBizOrgIds(bizOrgIds.get(taskContext.getOrgId()));
        // The book is resolved for the begin period, and a null result aborts with an error naming
        // the org.
        AccountBookInfo acctBookInfo = AccSysUtil.getBookFromAccSys(taskContext.getOrgId(), taskContext.getBookType(),  taskContext.getBeginPeriodId());
        if (acctBookInfo==null)
            throw new KDBizException(String.format(ResManager.loadKDString("核算组织“%1$s”不存在对应账簿类型的会计账簿。",
                    "AbstractExportTask_1",
                    "fi-fea-business", new Object[0]),taskContext.getOrgName()));
        singleExportContext.setAcctBookInfo(acctBookInfo);
        return singleExportContext;
    }
}
