/*
 * Replaces the standard query result of a CSV balance export with per-account opening balances in
 * base currency. getDataSource finds the leaf accounts of the book's account table that are
 * visible to the org, keeping the newest version of each master account as of the plan's end
 * period. It then picks a balance period from the export start and the book start, queries the
 * gl_balance rows in force in that period, and sums the amounts per account direction and number.
 * Finally it adds the export year and first period number as constant columns.
 */
package kd.fi.fea.opservice.export.builder.ext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.fea.accsys.AccountBookInfo;
import kd.fi.fea.model.DataStructureEntryExportPlanModel;
import kd.fi.fea.model.ElementNodeInfo;
import kd.fi.fea.opservice.export.builder.context.StructureSingleExportContext;

/**
 * <p>
 * CSV-余额表-数据源扩展处理
 * 按末级科目汇总本位币年初余额，导出年度取导出开始期间与账簿开始期间年度中的较大者。
 * <p>
 **/

public class CSVBalanceExportExtHandle extends AbstractExportExtHandle {
    private static final int INIT_CAPACITY = 1024;
    /**
     * Set by getDataSource and read by getPeriodNumber for the org name in its error message, so
     * that lookup must come after this assignment.
     */
    private StructureSingleExportContext context;
    protected static final String BALANCESELECTOR = "account.dc account.dc, account.id, beginlocal";
    /**
     * Aliases endlocal as beginlocal, so the later join, sum and filter work on one column name
     * whichever selector is used.
     */
    protected static final String BALANCEENDSELECTOR = "account.dc account.dc, account.id, endlocal beginlocal";
    private static final Log log = LogFactory.getLog(CSVBalanceExportExtHandle.class);

    private Set<Long> leafAccts;

    @Override
    public Set<QFilter> getFilters(StructureSingleExportContext context, Set<QFilter> entryQFilters) {
        return entryQFilters;
    }

    @Override
    public DataSet getDataSource(StructureSingleExportContext context, DataSet dataSet, Set<QFilter> originFilters) {
        this.context = context;
        long orgId = context.getSingleExportContext().getOrgId();
        long bookTypeId = context.getSingleExportContext().getExportContext().getExprotPlanInfo().getBookTypeId();
        leafAccts = new HashSet<>(INIT_CAPACITY);
        AccountBookInfo bookInfo = context.getSingleExportContext().getAcctBookInfo();
        List<QFilter> acctFilter = new ArrayList<>(5);
        QFilter atF = new QFilter("accounttable", "=", bookInfo.getAccountTableId());
        QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountview", orgId);
        QFilter leafFilter = new QFilter("isleaf", "=", true);
        acctFilter.add(atF);
        acctFilter.add(baseDataFilter);
        acctFilter.add(leafFilter);
        //按结束期间过滤科目版本
        Long endPeriodId = context.getSingleExportContext().getExportContext().getExprotPlanInfo().getEndperiodId();
        Set<QFilter> accountAssVersionFilter = AccountAssQueryUtils.getAccountAssVersionFilter(endPeriodId);
        acctFilter.addAll(accountAssVersionFilter);
        DataSet accountDS = QueryServiceHelper.queryDataSet("BalanceExportPlanSingleWrite.getAccountInfos", "bd_accountview", "id, masterid, number, dc", acctFilter.toArray(new QFilter[]{}), null);
        // Groups account rows by master id and keeps the largest id as the current version of each
        // account; for example, versions with ids 11 and 15 of master 7 leave only id 15.
        GroupbyDataSet accountGroup = accountDS.copy().groupBy(new String[]{"masterid"}).maxP("id", "id");
        DataSet acctMidSet = accountGroup.finish();
        accountDS = accountDS.join(acctMidSet).on("id", "id").select(new String[]{"masterid", "number", "dc"}, new String[0]).finish();

        for (Row row : accountDS.copy()) {
            Long masterId = row.getLong("masterid");
            leafAccts.add(masterId);
        }
        long acctTableId = bookInfo.getAccountTableId();
        long bookStartPeriod = bookInfo.getStartPeriodId();
        //查询开始期间
        long beginExpPeriodId = context.getSingleExportContext().getExportContext().getExprotPlanInfo().getBeginperiodId();
        long periodId = this.getPeriodId(bookStartPeriod, beginExpPeriodId);
        String periodNumber = this.getPeriodNumber(periodId, beginExpPeriodId);
        bookInfo.getBaseCurrencyId();
        QFilter accountFilter = new QFilter("account", "in", leafAccts);
        QFilter orgFilter = new QFilter("org", "=", orgId);
        QFilter bookTypeFilter = new QFilter("booktype", "=", bookTypeId);
        QFilter accountTableFilter = new QFilter("accounttable", "=", acctTableId);
        QFilter periodFilter = new QFilter("period", "<=", periodId);

        DynamicObjectCollection periods = QueryServiceHelper.query("bd_period","id,periodyear",new QFilter[]{new QFilter("id","in", Arrays.asList(beginExpPeriodId,bookStartPeriod,periodId))});

        Map<Long, Integer> periodYearMap = periods.stream().collect(Collectors.toMap(obj -> obj.getLong("id"), obj ->obj.getInt("periodyear")));
        Integer exportBeginYear = periodYearMap.get(beginExpPeriodId);
        Integer queryPeriodYear = periodYearMap.get(periodId);
        Integer bookStartPeriodYear = periodYearMap.get(bookStartPeriod);
        // The export year is the later of the export start year and the book start year; if the
        // book starts one year before the export, the export's own year is used.
        String year = String.valueOf(Math.max(exportBeginYear, bookStartPeriodYear));

        QFilter localAmountFilter = null;
        String selector = BALANCESELECTOR;
        // When the chosen period is the book start period, opening balances are used if that
        // period lies in the export's starting year; otherwise, and whenever a previous period was
        // chosen, that period's closing balance serves as the opening balance.
        if (periodId == bookInfo.getStartPeriodId()) {
            //与导出开始期间同年时取年初余额，否则以期末余额作为年初余额
            if (exportBeginYear.compareTo(queryPeriodYear) == 0) {
                localAmountFilter = new QFilter("beginlocal", "!=", 0);
            } else {
                selector = BALANCEENDSELECTOR;
                localAmountFilter = new QFilter("endlocal", "!=", 0);
            }
        } else {
            selector = BALANCEENDSELECTOR;
            localAmountFilter = new QFilter("endlocal", "!=", 0);
        }

        // Together with the period filter above, keeps the balance rows whose range starts at or
        // before the chosen period and ends after it.
        QFilter endPeriodFilter = new QFilter("endperiod", ">", periodId);
        QFilter[] filters = new QFilter[]{accountFilter, orgFilter, bookTypeFilter, accountTableFilter, periodFilter, endPeriodFilter, localAmountFilter};
        DataSet ds = QueryServiceHelper.queryDataSet(this.getClass().getName(), "gl_balance", selector, filters, null);
        //按科目汇总本位币金额
        ds = ds.leftJoin(accountDS).on("account.id", "masterid").select(new String[]{"beginlocal"}, new String[]{"dc account.dc", "number account.number"}).finish();
        DataSet sumDs = ds.groupBy(new String[]{"account.dc","account.number"}).sum("beginlocal").finish();
        // Drops accounts whose amounts net to zero, such as rows of 100 and -100 on one account,
        // then adds the year and first period number as constant fields named exportyear and
        // firstperiod.
        return sumDs.filter("beginlocal != 0").addFields(new String[]{year,periodNumber},new String[]{"exportyear","firstperiod"});
    }

    /**
     * 取导出开始期间与账簿开始期间中较晚者，若不是账簿开始期间则取其上一期间
     */
    private Long getPeriodId(Long bookPeriod, Long exportPeriod) {
        Long periodId = (exportPeriod - bookPeriod) > 0 ? exportPeriod : bookPeriod;
        if (periodId == null) {
            periodId = 0L;
        }
        if (bookPeriod == null) {
            bookPeriod = 0L;
        }
        // When the export starts after the book start, the previous period of the same period type
        // is taken, found as the largest id below it. For example, a book start of 100 with an
        // export start of 105 gives 104 if that period exists, while an export start of 90 gives
        // 100 unchanged. If no earlier period exists, the export period is kept.
        if (BigDecimal.valueOf(periodId).compareTo(BigDecimal.valueOf(bookPeriod)) != 0) {
            String entityName = "bd_period";
            String selector = "id,name,periodtype.id periodtype_id,periodyear,periodnumber,begindate,enddate";
            // 加载当前期
            DynamicObject currPeriod = BusinessDataServiceHelper.loadSingle(periodId, entityName);

            Object periodtypeid = currPeriod.get("periodtype.id");
            QFilter filterDate = new QFilter("id", "<", periodId);
            QFilter filterType = new QFilter("periodtype.id", "=", periodtypeid);

            // 配上排序和最大数量就可以直接得到上期
            DynamicObjectCollection coll = QueryServiceHelper.query(entityName, selector, new QFilter[]{filterDate, filterType}, "id desc", 1);
            DynamicObject periodObj = (coll != null && !coll.isEmpty()) ? coll.get(0) : null;
            if (periodObj != null) {
                periodId = periodObj.getLong("id");
            }
        }
        return periodId;
    }

    /**
     * Returns the period number of the larger of the two ids. It is called with the chosen balance
     * period and the export start, so when a previous period was chosen, the export start's number
     * is returned. It throws KDBizException naming the org when no such period exists.
     */
    private String getPeriodNumber(Long bookPeriod, Long exportPeriod) {
        Long periodId = exportPeriod > bookPeriod ? exportPeriod : bookPeriod;
        String entityName = "bd_period";
        QFilter filter = new QFilter("id", "=", periodId);
        DynamicObject currPeriod = QueryServiceHelper.queryOne(entityName, "periodnumber", new QFilter[]{filter});
        if (currPeriod == null) {
            throw new KDBizException(String.format(ResManager.loadKDString("组织“%s”会计期间数据不正确。", "CSVBalanceExportExtHandle_1", "fi-fea-business", new Object[0]), context.getOrgName()));
        }
        return currPeriod.getString("periodnumber");
    }

    /**
     * Both branches return the value unchanged, so this override behaves like the inherited
     * default.
     */
    @Override
    public Object parseExpression(StructureSingleExportContext context, Row row, DataStructureEntryExportPlanModel structureEntry, ElementNodeInfo nodeInfo, Object elementValue) {
        if (null == structureEntry.getValueMap()) {
            return elementValue;
        }
        return elementValue;
    }
}
