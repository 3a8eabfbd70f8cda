/*
 * Tests of the export task as the host runs it on the example's data: the plan and file context,
 * the structure compile, the balance data source with its period branches and errors, and the
 * formula modes.
 */
package kd.fi.fea.opservice.export.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.Row;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.model.DataStructureEntryExportPlanModel;
import kd.fi.fea.model.DataStructureExportPlanModel;
import kd.fi.fea.opservice.export.builder.context.FileSingleExportContext;
import kd.fi.fea.opservice.export.builder.context.StructureSingleExportContext;
import kd.fi.fea.opservice.export.formula.FormulaMode;
import kd.fi.fea.opservice.export.formula.IVariableMode;
import kd.fi.fea.opservice.export.formula.SourceBillFieldMode;
import kd.fi.fea.opservice.export.formula.UnknownVariableMode;
import kd.fi.fea.opservice.export.processor.ExprotPlanProcessor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExportTaskTest {

    /**
     * Runs before each test because exportStopsWithBusinessErrors changes the stored book and
     * plan, and those changes would otherwise leak into later tests.
     */
    @BeforeEach
    void fillPlatform() {
        ExportExample.fillPlatform();
    }

    /**
     * Handles and structure models are null here, since only the plan, the book and the org are
     * checked through this context.
     */
    private static FileSingleExportContext fileContext() {
        SingleExportTask task = new SingleExportTask(ExportExample.taskContext(202603L), 1L);
        return task.createExportContext(new ExprotPlanProcessor(), null, null, task.getAcctBookMap(),
                Collections.singletonMap(1L, Collections.singleton(1L)));
    }

    private static String exportedBalances(SingleTaskContext taskContext) {
        return ExportExample.export(taskContext).get("balance").toString();
    }

    @Test
    void fileContextHoldsPlanBookAndOrg() {
        FileSingleExportContext context = fileContext();
        // The plan entries (1, 10), (1, 11), (2, 10) and (1, 10) become two sets: the repeated
        // pair is dropped and the first-seen order is kept.
        assertEquals("{1=[10, 11], 2=[10]}", context.getExportContext().getPlanInfo().getStructureEntryMap().toString());
        // Book 100 is the one stored for org 1 with book type 1.
        assertEquals(100L, context.getAcctBookId());
        assertEquals(202601L, context.getAcctBookInfo().getStartPeriodId());
        assertEquals("Org A", context.getOrgName());
    }

    @Test
    void compileBuildsOneModePerFormulaAndSkipsOtherEntries() {
        DataStructureExportPlanModel structure = new DataStructureExportPlanModel();
        structure.setEntity("gl_balance");
        // The entries are formulas A, B and a repeated A, then an entry with no value map and one
        // of source type "1". Only the two distinct formulas get a value mode.
        structure.setTreeentryentity(Arrays.asList(ExportExample.entry("2", "A"), ExportExample.entry("2", "B"),
                ExportExample.entry("2", "A"), new DataStructureEntryExportPlanModel(), ExportExample.entry("1", "C")));
        StructureSingleExportContext context = new StructureSingleExportContext();
        context.setSingleExportContext(fileContext());
        context.setStructure(structure);
        context.complie();
        assertEquals(new HashSet<>(Arrays.asList("A", "B")), context.getFormulaAndValueModeMap().keySet());
        // The structure context answers with the org name of the file context it was given.
        assertEquals("Org A", context.getOrgName());
    }

    @Test
    void exportStartingAfterBookStartTakesPreviousClosingBalance() {
        // The begin period 202603 lies after the book's start, 202601, so beginlocal is 1500, the
        // closing balance of 202602. Account 1122, which nets to zero, and account 1000, which is
        // no leaf, are absent. Account 2202 gives -800 * -1 = 800.
        assertEquals("[{account.dc=1, account.number=1001, beginlocal=1500, exportyear=2026, firstperiod=3}={beginlocal * account.dc=1500}, "
                + "{account.dc=-1, account.number=2202, beginlocal=-800, exportyear=2026, firstperiod=3}={beginlocal * account.dc=800}]",
                exportedBalances(ExportExample.taskContext(202603L)));
    }

    @Test
    void exportAtBookStartTakesOpeningBalance() {
        // At the book's start the opening balance of 202601 is taken, so cash shows 1000.
        assertEquals("[{account.dc=1, account.number=1001, beginlocal=1000, exportyear=2026, firstperiod=1}={beginlocal * account.dc=1000}, "
                + "{account.dc=-1, account.number=2202, beginlocal=-800, exportyear=2026, firstperiod=1}={beginlocal * account.dc=800}]",
                exportedBalances(ExportExample.taskContext(202601L)));
    }

    @Test
    void exportStopsWithBusinessErrors() {
        // No book exists for org 1 with book type 2, so the export stops with a business error
        // that names the org.
        SingleTaskContext otherBookType = ExportExample.taskContext(202603L);
        otherBookType.setBookType(2L);
        assertTrue(assertThrows(KDBizException.class, () -> exportedBalances(otherBookType)).getMessage().contains("Org A"));

        // The change to the loaded book is seen by later reads, so the export at 202603 now begins
        // before the book's start in 209901 and fails naming the org.
        BusinessDataServiceHelper.loadSingle(100L, "gl_accountbook").put("startperiod", 209901L);
        assertTrue(assertThrows(KDBizException.class, () -> exportedBalances(ExportExample.taskContext(202603L))).getMessage().contains("Org A"));

        // A plan without a group cannot be loaded.
        BusinessDataServiceHelper.loadSingle(7L, "fea_plan").remove("group");
        assertThrows(KDBizException.class, () -> ExprotPlanProcessor.loadExprotPlan(7L));
    }

    @Test
    void formulaReadsEachVariableFromRow() {
        // Only beginlocal is registered, so account.dc is unknown to the type and must come from
        // the row field of that name: 150 * 2 = 300.
        MainEntityType balanceType = new MainEntityType("gl_balance");
        balanceType.addProperty("beginlocal");
        FormulaMode<Number> formula = new FormulaMode<>(balanceType, "beginlocal * account.dc");
        Row row = new Row();
        row.put("beginlocal", 150);
        row.put("account.dc", 2);
        assertEquals(300, formula.GetValue(Collections.emptyMap(), row).intValue());
        List<IVariableMode> vars = formula.getVars();
        assertTrue(vars.get(0) instanceof SourceBillFieldMode);
        // The second check also rules out a source-field mode, and the indexes rely on the
        // variables following their order in the formula.
        assertTrue(vars.get(1) instanceof UnknownVariableMode && !(vars.get(1) instanceof SourceBillFieldMode));
        assertEquals(Arrays.asList("account", "dc"), Arrays.asList(vars.get(1).getKeyItems()));
    }

    @Test
    void sourceFieldIsNamedByWhereItLies() {
        // amount lies on the header, qty on entry entries and lot on subentries below it, so the
        // full names carry the path of the entries above each field. Sorting keeps the check
        // independent of the variable order.
        MainEntityType bill = new MainEntityType("bill");
        EntryType entries = new EntryType("entries", bill);
        bill.addProperty("amount");
        entries.addProperty("qty");
        new SubEntryType("subentries", entries).addProperty("lot");
        List<String> names = new FormulaMode<>(bill, "amount + qty + lot").getVars().stream()
                .map(mode -> ((SourceBillFieldMode) mode).getFullPropName()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("amount", "entries.qty", "entries.subentries.lot"), names);
    }
}
