/*
 * Checks the knowledge base list operations against the stored base rows. The preferred and
 * alternative label fields are configured with different models, so each expected vector also
 * shows which config a label was embedded by. The tests cover adding occupations, adding skills
 * when one is already present, and clearing only the selected records' rows for both types; a
 * helper builds each expected row from the same embedding call the service uses.
 */
package kd.tdc.tsm.formplugin.config;

import static java.util.Arrays.asList;
import static kd.tdc.tsm.formplugin.Fixtures.save;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tdc.tsm.business.infra.aiplatform.AIKnowledgeService;
import kd.tdc.tsm.formplugin.Fixtures;

public class KnowledgeBaseListPluginTest {

    /**
     * JUnit 4 makes a new test instance per method, so each test starts with an empty shown list
     * and no selection.
     */
    private final Fixtures.View view = new Fixtures.View();

    @BeforeClass
    public static void configureTheBases() {
        for (String type : new String[]{"occupation", "skill"}) {
            save("tsm_knowledgeconfig", "type", type, "field", "preferred_label_zh", "vectormodel", "text-embedding-small");
            save("tsm_knowledgeconfig", "type", type, "field", "alternative_labels_zh", "vectormodel", "text-embedding-large");
        }
    }

    /**
     * A new plug-in is made for every operation, but all of them share this test's view and its
     * shown list.
     */
    private void operate(String operateKey, DynamicObject... selected) {
        KnowledgeBaseListPlugin plugin = new KnowledgeBaseListPlugin();
        plugin.setView(view.selecting(selected));
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey));
    }

    /** The labels of the record's rows in the base of its type, with their vectors. */
    private static List<String> rows(String type, DynamicObject record) {
        // Filters on the type's reference, e.g. skill.id for tsm_skillkbase, and renders each row
        // as its label, a space and its vector.
        return QueryServiceHelper.query("tsm_" + type + "kbase", "label,vector",
                        new QFilter[]{new QFilter(type + ".id", "=", record.get("id"))}).stream()
                .map(row -> row.getString("label") + " " + row.getString("vector"))
                .collect(Collectors.toList());
    }

    private static String row(String label, String vectorModel) {
        // Joins the embedding's numbers with commas, the same format the stored vector uses, so
        // the strings compare equal.
        return label + " " + Arrays.stream(AIKnowledgeService.getInstance().getEmbedding(vectorModel, label))
                .mapToObj(String::valueOf).collect(Collectors.joining(","));
    }

    @Test
    public void addOccupationsGivesEachNonBlankLabelOneRowWithItsVector() {
        DynamicObject engineer = save("tsm_occupation", "source_uri", "o/engineer", "preferred_label_zh", "Engineer",
                "alternative_labels_zh_tag", "Coder, ,Developer");
        DynamicObject chef = save("tsm_occupation", "source_uri", "o/chef", "preferred_label_zh", "Chef");

        operate("addoccupationkbase", engineer, chef);

        assertEquals(asList(row("Engineer", "text-embedding-small"), row("Coder", "text-embedding-large"),
                row("Developer", "text-embedding-large")), rows("occupation", engineer));
        assertEquals(asList(row("Chef", "text-embedding-small")), rows("occupation", chef));
    }

    @Test
    public void addSkillsNamesTheOnesAlreadyPresentAndAddsNoRowsForThem() {
        DynamicObject java = save("tsm_skill", "source_uri", "s/java", "preferred_label_zh", "Java");
        DynamicObject sql = save("tsm_skill", "source_uri", "s/sql", "preferred_label_zh", "SQL", "alternative_labels_zh_tag", "Queries");
        // The first add puts Java in the base; clearing shown keeps only the second call's
        // messages for the assertion.
        operate("addskillkbase", java);
        view.shown.clear();

        operate("addskillkbase", java, sql);

        // Expects the already-present notice naming Java, followed by the success message.
        assertEquals(asList("already in knowledge base:Java", "add knowledge base success"), view.shown);
        // Java must still have exactly one row after being selected a second time.
        assertEquals(asList(row("Java", "text-embedding-small")), rows("skill", java));
        assertEquals(asList(row("SQL", "text-embedding-small"), row("Queries", "text-embedding-large")), rows("skill", sql));
    }

    @Test
    public void clearRemovesOnlyTheSelectedRecordsRows() {
        for (String type : new String[]{"occupation", "skill"}) {
            DynamicObject cleared = save("tsm_" + type, "source_uri", type + "/cleared", "preferred_label_zh", "Cleared");
            DynamicObject kept = save("tsm_" + type, "source_uri", type + "/kept", "preferred_label_zh", "Kept");
            operate("add" + type + "kbase", cleared, kept);

            // For occupation the key is deleteoccupationkbasedata; both records were added just
            // before, so only kept should keep rows.
            operate("delete" + type + "kbasedata", cleared);

            assertEquals(asList(), rows(type, cleared));
            assertEquals(asList(row("Kept", "text-embedding-small")), rows(type, kept));
        }
    }
}
