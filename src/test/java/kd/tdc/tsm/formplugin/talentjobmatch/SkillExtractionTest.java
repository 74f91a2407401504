/*
 * Checks the skill-extraction list operations by the workflow runs they start and the log rows
 * they add. Each test snapshots the shared AIPlatform.RUNS list and the log row count, runs one
 * operation on a fresh view, then compares only what was added. Expected inputs name the talent,
 * the origin table and id, a title and a text; for projects the text joins name and responsibility
 * with bracketed keys. Requirement runs carry occ_requirement_id instead.
 */
package kd.tdc.tsm.formplugin.talentjobmatch;

import static java.util.Arrays.asList;
import static kd.tdc.tsm.formplugin.Fixtures.save;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import aiplatform.AIPlatform;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tdc.tsm.formplugin.Fixtures;

/** PersonInfoList's extractskills, extractbyjob, extractbyproject and OccupationRequirementList's extract. */
public class SkillExtractionTest {

    /**
     * Fields are rebuilt for every test instance, so each test gets new talents and records with
     * new ids.
     */
    private final DynamicObject ada = save("tsm_talent");
    private final DynamicObject bo = save("tsm_talent");
    private final DynamicObject adaJob = save("tsm_previous_job", "talent", ada, "position", "Developer", "job_responsibility", "Java");
    private final DynamicObject boJob = save("tsm_previous_job", "talent", bo, "position", "Clerk", "job_responsibility", "Stock");
    private final DynamicObject adaProject = save("tsm_previous_project", "talent", ada, "role", "Lead",
            "project_name", "Payments", "project_responsibility", "Ledger");
    /**
     * This job belongs to a third talent who is never selected, so no expected input includes it.
     */
    private final DynamicObject othersJob = save("tsm_previous_job", "talent", save("tsm_talent"), "position", "Cook");

    private static Map<String, Object> input(DynamicObject talent, DynamicObject origin, String title, String job) {
        Map<String, Object> input = new HashMap<>();
        // Ids are compared as strings, since the expected map holds getString values.
        input.put("talent_id", talent.getString("id"));
        input.put("origin_table", origin.getEntityName());
        input.put("origin_id", origin.getString("id"));
        input.put("original_job_title", title);
        input.put("original_job", job);
        return input;
    }

    private static int logRows() {
        return QueryServiceHelper.query("tsm_profile_extract_log", "id", new QFilter[0]).size();
    }

    /** Runs the operation on the selected records; returns the inputs of the workflow runs it started. */
    private static List<Map<String, ?>> operate(AbstractListPlugin plugin, String operateKey, int logRowsAdded,
                                                DynamicObject... selected) {
        // RUNS is static and keeps runs from earlier tests, so only the part after this size is
        // returned.
        int runs = AIPlatform.RUNS.size();
        int logs = logRows();
        plugin.setView(new Fixtures.View().selecting(selected));
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey));
        // Asserts the number of log rows this one operation added, whatever earlier tests left
        // behind.
        assertEquals(logRowsAdded, logRows() - logs);
        return AIPlatform.RUNS.subList(runs, AIPlatform.RUNS.size()).stream().map(run -> run.inputs).collect(Collectors.toList());
    }

    @Test
    public void extractSkillsRunsOncePerJobThenPerProjectOfTheSelectedTalents() {
        assertEquals(asList(input(ada, adaJob, "Developer", "Java"), input(bo, boJob, "Clerk", "Stock"),
                        input(ada, adaProject, "Lead", "[project_name]: Payments[project_responsibility]: Ledger")),
                operate(new PersonInfoList(), "extractskills", 1, ada, bo));
    }

    @Test
    public void extractByJobRunsOncePerJob() {
        assertEquals(asList(input(ada, adaJob, "Developer", "Java"), input(bo, boJob, "Clerk", "Stock")),
                operate(new PersonInfoList(), "extractbyjob", 1, ada, bo));
    }

    @Test
    public void extractByProjectRunsOncePerProject() {
        assertEquals(asList(input(ada, adaProject, "Lead", "[project_name]: Payments[project_responsibility]: Ledger")),
                operate(new PersonInfoList(), "extractbyproject", 1, ada, bo));
    }

    @Test
    public void extractRunsAndLogsOncePerRequirement() {
        DynamicObject first = save("tsm_custom_occ_req", "name", "Data Engineer", "position_responsibility", "Pipelines");
        DynamicObject second = save("tsm_custom_occ_req", "name", "QA Analyst", "position_responsibility", "Tests");

        // Two log rows are expected here, one per requirement, unlike the single row the talent
        // operations add.
        List<Map<String, ?>> runs = operate(new OccupationRequirementList(), "extract", 2, first, second);

        assertEquals(2, runs.size());
        assertEquals("Data Engineer", runs.get(0).get("original_job_title"));
        assertEquals("Pipelines", runs.get(0).get("original_job"));
        assertEquals(first.getString("id"), runs.get(0).get("occ_requirement_id"));
        assertEquals(second.getString("id"), runs.get(1).get("occ_requirement_id"));
    }
}
