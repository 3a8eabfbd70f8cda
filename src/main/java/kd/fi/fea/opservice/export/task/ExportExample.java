/*
 * Example of the host's part: fills the platform with a small org, its book, periods, accounts,
 * balances, an export plan and one balance structure, runs the export task and prints each
 * structure's rows with their formula values.
 */
package kd.fi.fea.opservice.export.task;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.EntityStore;
import kd.fi.fea.model.DataStructureEntryExportPlanModel;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.opservice.export.builder.ext.CSVBalanceExportExtHandle;
import kd.fi.fea.opservice.export.builder.ext.IExportExtHandle;
import kd.fi.fea.opservice.export.processor.ExprotPlanProcessor;

public class ExportExample {

    public static void main(String[] args) {
        // Fills the store first, because the export task reads its org, book, periods, accounts,
        // balances and plan from there.
        fillPlatform();
        export(taskContext(202603L)).forEach((name, rows) -> {
            System.out.println(name);
            rows.forEach(row -> System.out.println("  " + row.getKey() + " " + row.getValue()));
        });
    }

    /**
     * Org 1 keeps book 100 from period 202601; the cash account 1001 has two versions, a third
     * one begun after the export, and closing balances of 1200, 1500 and 1700 in 202601 to 202603.
     * Account 1122 nets to zero and account 1000 is no leaf.
     */
    static void fillPlatform() {
        // Clearing first lets the tests call this before each case and start from the same data,
        // even after a case has changed the book or the plan.
        EntityStore.clear();
        DynamicObject org = EntityStore.add("bos_org", "id", 1L, "name", "Org A");
        // Book type 1 and org 1 match the task context, and AccSysUtil filters on exactly those
        // two fields.
        EntityStore.add("gl_accountbook", "id", 100L, "org", org, "bookstype", 1L, "accounttable", 5L, "startperiod", 202601L, "basecurrency", 1L);
        DynamicObject periodType = EntityStore.add("bd_periodtype", "id", 1L);
        // Period ids are year * 100 + month, so {2026, 3} gives 202603, whose end date is
        // 2026-03-01 plus one month less one day, which is 2026-03-31.
        int[][] periods = {{2025, 12}, {2026, 1}, {2026, 2}, {2026, 3}};
        for (int[] period : periods) {
            LocalDate start = LocalDate.of(period[0], period[1], 1);
            EntityStore.add("bd_period", "id", period[0] * 100L + period[1], "periodtype", periodType, "periodyear", period[0],
                    "periodnumber", period[1], "enddate", start.plusMonths(1).minusDays(1));
        }
        // With the end period 202603 ending on 2026-03-31, the start-date filter in
        // AccountAssQueryUtils keeps versions 11 and 15 of master 11 and drops 17, which starts on
        // 2026-06-01. Version 15, with the largest id, is then the one in force.
        DynamicObject cash = account(11L, 11L, "1001", -1, true, "2020-01-01");
        account(15L, 11L, "1001", 1, true, "2026-02-01");
        account(17L, 11L, "1001.01", 1, true, "2026-06-01");
        DynamicObject receivable = account(21L, 21L, "1122", 1, true, "2020-01-01");
        DynamicObject parent = account(31L, 31L, "1000", 1, false, "2020-01-01");
        DynamicObject payable = account(41L, 41L, "2202", -1, true, "2020-01-01");
        // The balances are booked on version 11, whose dc is -1, yet the tests expect the exported
        // row to show dc 1, which is the dc of version 15.
        balance(cash, 202601L, 202602L, 1000, 1200);
        balance(cash, 202602L, 202603L, 1200, 1500);
        balance(cash, 202603L, 999999L, 1500, 1700);
        balance(receivable, 202601L, 999999L, 0, 300);
        balance(receivable, 202601L, 999999L, 0, -300);
        balance(parent, 202601L, 999999L, 5000, 5000);
        // Payable has dc -1, so the formula beginlocal * account.dc turns its -800 into 800.
        balance(payable, 202601L, 999999L, -800, -800);

        DynamicObjectCollection planEntries = new DynamicObjectCollection();
        // Each pair is a standard entry and a structure id. Entry 1 gets structures 10 and 11,
        // since the repeated (1, 10) collapses with its order kept, and entry 2 gets structure 10.
        long[][] rows = {{1, 10}, {1, 11}, {2, 10}, {1, 10}};
        for (long[] row : rows) {
            DynamicObject entry = new DynamicObject();
            entry.put("standardentryid", row[0]);
            entry.put("structureid", row[1]);
            planEntries.add(entry);
        }
        // Plan id 7 is the one the task context names.
        EntityStore.add("fea_plan", "id", 7L, "group", EntityStore.add("fea_group", "id", 3L), "entryentity", planEntries);
        // Only properties registered here count as fields of gl_balance. So beginlocal in the
        // formula gets a SourceBillFieldMode, while account.dc, which is not registered, gets an
        // UnknownVariableMode read from the row field of that name.
        MainEntityType balanceType = new MainEntityType("gl_balance");
        balanceType.addProperty("beginlocal");
        balanceType.addProperty("endlocal");
        EntityMetadataCache.register(balanceType);
    }

    /**
     * Every account lies in account table 5, the book's table.
     */
    private static DynamicObject account(Long id, Long masterId, String number, int dc, boolean leaf, String startDate) {
        return EntityStore.add("bd_accountview", "id", id, "masterid", masterId, "number", number, "dc", dc, "isleaf", leaf,
                "accounttable", 5L, "createorg", 1L, "startdate", LocalDate.parse(startDate));
    }

    /**
     * Each balance row carries the org, book type and account table of the task, so that the
     * balance query can match it.
     */
    private static void balance(DynamicObject account, Long period, Long endPeriod, int beginLocal, int endLocal) {
        EntityStore.add("gl_balance", "account", account, "org", 1L, "booktype", 1L, "accounttable", 5L, "period", period,
                "endperiod", endPeriod, "beginlocal", beginLocal, "endlocal", endLocal);
    }

    /**
     * The end period is always 202603, and only the begin period varies, so the tests can export
     * either at the book's start or after it.
     */
    static SingleTaskContext taskContext(Long beginPeriodId) {
        SingleTaskContext taskContext = new SingleTaskContext();
        taskContext.setOrgId(1L);
        taskContext.setOrgName("Org A");
        taskContext.setBookType(1L);
        taskContext.setPeriodType(1L);
        taskContext.setPlanId(7L);
        taskContext.setBeginPeriodId(beginPeriodId);
        taskContext.setEndPeriodId(202603L);
        taskContext.setFileType(SingleTaskContext.FileType.CSV);
        return taskContext;
    }

    /**
     * Runs the task over the balance structure, whose second entry is a formula.
     */
    static Map<String, List<Map.Entry<Row, Map<String, Object>>>> export(SingleTaskContext taskContext) {
        // The name "balance" is also the key of the handle map and of the structure map. execute
        // looks handles up by the structure-map key and keys its result by the structure name.
        DataStructureExportPlanModel structure = new DataStructureExportPlanModel();
        structure.setName("balance");
        structure.setEntity("gl_balance");
        // Source type "1" is no formula, so it gives no formula value. Source type "2" is compiled
        // into a formula and evaluated on each row.
        structure.setTreeentryentity(Arrays.asList(entry("1", "account.number"), entry("2", "beginlocal * account.dc")));
        Map<String, List<IExportExtHandle>> handles = new HashMap<>();
        handles.put("balance", Collections.singletonList(new CSVBalanceExportExtHandle()));
        Map<Long, Set<Long>> bizOrgIds = Collections.singletonMap(1L, Collections.singleton(1L));
        // Standard entry 1 is the plan entry that holds structures 10 and 11.
        return new SingleExportTask(taskContext, 1L).execute(new ExprotPlanProcessor(), handles,
                Collections.singletonMap("balance", Collections.singletonList(structure)), bizOrgIds);
    }

    /**
     * Builds the value map under the keys sourcetype and value, which the structure compile reads.
     */
    static DataStructureEntryExportPlanModel entry(String sourceType, String value) {
        DataStructureEntryExportPlanModel entry = new DataStructureEntryExportPlanModel();
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("sourcetype", sourceType);
        valueMap.put("value", value);
        entry.setValueMap(valueMap);
        return entry;
    }
}
