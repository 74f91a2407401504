/*
 * Checks the talent list plug-in's cells and links. Computed cells should come from the talent's
 * birthday and main work row, and a missing birthday or department should leave the cell null.
 * Count cells should count only that talent's rows in each entity. A click on a count link should
 * cancel the default action and open that entity's list filtered to the current talent in a new
 * window. Other links should keep their default action.
 */
package kd.tdc.tsm.formplugin.talentjobmatch;

import static kd.tdc.tsm.formplugin.Fixtures.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.list.column.TextColumnDesc;
import kd.bos.form.ShowType;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.ListShowParameter;
import kd.tdc.tsm.formplugin.Fixtures;

public class TalentBaseInfoListPluginTest {

    private final TalentBaseInfoListPlugin plugin = new TalentBaseInfoListPlugin();
    private final Fixtures.View view = new Fixtures.View();

    {
        // Runs per instance, so every test's plug-in is bound to its own view before any cell or
        // click.
        plugin.setView(view);
    }

    private Object cell(TextColumnDesc column, DynamicObject talent) {
        PackageDataEvent e = new PackageDataEvent(column, talent);
        plugin.packageData(e);
        // Unlike the demo's cell helper, the raw format value is returned, so a test can assert
        // null.
        return e.getFormatValue();
    }

    private HyperLinkClickArgs click(DynamicObject talent, String fieldName) {
        // Setting the current row first matters, since the count link is expected to filter by the
        // talent in that row.
        view.setCurrentSelectedRowInfo(new ListSelectedRow(talent.get("id"), talent.getString("number")));
        HyperLinkClickArgs args = new HyperLinkClickArgs(new BillListHyperLinkClickEvent(view), fieldName);
        plugin.billListHyperLinkClick(args);
        return args;
    }

    @Test
    public void computedColumnsComeFromBirthdayAndMainWorkExperience() {
        // Thirty years back plus one day puts the 30th birthday tomorrow, so the expected age is
        // 29 rather than 30.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        DynamicObject talent = save("tsm_talent", "birthday", birthday.getTime());
        // Company and department are saved as org records; the non-main Clerk row must not show up
        // in any cell.
        save("tsm_work_exp", "talent", talent, "main_work", false, "company", save("org", "name", "Old"), "position", "Clerk");
        save("tsm_work_exp", "talent", talent, "main_work", true, "company", save("org", "name", "Acme"),
                "department", save("org", "name", "R&D"), "position", "Engineer");

        assertEquals(29, cell(new DynamicTextColumnDesc("age"), talent));
        assertEquals("Acme", cell(new DynamicTextColumnDesc("company"), talent));
        assertEquals("R&D", cell(new DynamicTextColumnDesc("department"), talent));
        assertEquals("Engineer", cell(new DynamicTextColumnDesc("position"), talent));
    }

    @Test
    public void missingBirthdayOrDepartmentLeavesTheCellEmpty() {
        DynamicObject talent = save("tsm_talent");
        // The main work row has no department and the talent no birthday, so both cells should
        // stay null.
        save("tsm_work_exp", "talent", talent, "main_work", true, "position", "Engineer");

        assertNull(cell(new DynamicTextColumnDesc("age"), talent));
        assertNull(cell(new DynamicTextColumnDesc("department"), talent));
    }

    @Test
    public void countColumnsCountAllTheTalentsRows() {
        DynamicObject talent = save("tsm_talent");
        DynamicObject other = save("tsm_talent");
        save("tsm_work_exp", "talent", talent, "main_work", true);
        save("tsm_work_exp", "talent", talent, "main_work", false);
        save("tsm_edu_background", "talent", talent);
        save("tsm_edu_background", "talent", talent);
        // The other talent's education row must not be counted, keeping edu_exp at 2; no project
        // rows gives project_exp 0.
        save("tsm_edu_background", "talent", other);
        save("tsm_previous_job", "talent", talent);
        save("tsm_history_performance", "talent", talent);

        assertEquals(2, cell(new TextColumnDesc("work_exp"), talent));
        assertEquals(2, cell(new TextColumnDesc("edu_exp"), talent));
        assertEquals(1, cell(new TextColumnDesc("previous_job_exp"), talent));
        assertEquals(0, cell(new TextColumnDesc("project_exp"), talent));
        assertEquals(1, cell(new TextColumnDesc("performance_comment"), talent));
    }

    @Test
    public void countLinkOpensTheEntitysListForTheCurrentTalentInANewWindow() {
        DynamicObject talent = save("tsm_talent", "number", "T1");
        DynamicObject project = save("tsm_previous_project", "talent", talent);
        DynamicObject othersProject = save("tsm_previous_project", "talent", save("tsm_talent", "number", "T2"));

        // isCancel true means the plug-in suppressed the default action and showed its own list
        // instead.
        assertTrue(click(talent, "project_exp").isCancel());
        ListShowParameter shown = (ListShowParameter) view.shown.get(0);
        assertEquals("bos_list", shown.getFormId());
        assertEquals("tsm_previous_project", shown.getBillFormId());
        // The filter is a predicate over rows: it must accept this talent's project and reject
        // T2's.
        assertTrue(shown.getListFilterParameter().getFilter().test(project));
        assertFalse(shown.getListFilterParameter().getFilter().test(othersProject));
        assertEquals(ShowType.NewWindow, shown.getOpenStyle().getShowType());
    }

    @Test
    public void linkOnAnotherColumnKeepsTheDefaultAction() {
        // number is not a count column, so the click stays uncancelled and nothing is shown.
        assertFalse(click(save("tsm_talent", "number", "T3"), "number").isCancel());
        assertTrue(view.shown.isEmpty());
    }
}
