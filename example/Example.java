/*
 * The start: does the host platform's part for the plug-ins. It saves records, gives each plug-in
 * its view, fires its events and prints what the host would show.
 * Run: mvn -q compile && java -cp target/classes example/Example.java
 */
package example;

import java.util.Arrays;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.list.column.TextColumnDesc;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tdc.tsm.formplugin.config.KnowledgeBaseListPlugin;
import kd.tdc.tsm.formplugin.config.KnowledgeConfigPlugin;
import kd.tdc.tsm.formplugin.talentjobmatch.OccupationRequirementList;
import kd.tdc.tsm.formplugin.talentjobmatch.PersonInfoList;
import kd.tdc.tsm.formplugin.talentjobmatch.TalentBaseInfoListPlugin;

public class Example {

    /**
     * Keys of the five count columns, used both to render their cells as plain TextColumnDesc
     * columns and to fire a hyperlink click on each of them for every talent.
     */
    static final String[] COUNT_COLUMNS = {"work_exp", "edu_exp", "previous_job_exp", "project_exp", "performance_comment"};

    public static void main(String[] args) {
        // GregorianCalendar months count from zero, so 4 is May and ada's birthday is 20 May 1990;
        // bo gets no birthday, so his age cell is left empty.
        DynamicObject ada = save("tsm_talent", "number", "T001", "birthday", new GregorianCalendar(1990, 4, 20).getTime());
        DynamicObject bo = save("tsm_talent", "number", "T002");
        DynamicObject acme = save("tsm_company", "name", "Acme Ltd");
        DynamicObject rnd = save("tsm_department", "name", "R&D");
        // Each talent has one work row flagged main_work and one not, and the talent list test
        // expects company, department and position to come from the main one, so ada should show
        // Acme Ltd, R&D and Lead Engineer rather than Old Co.
        save("tsm_work_exp", "talent", ada, "main_work", false, "company", save("tsm_company", "name", "Old Co"), "position", "Developer");
        save("tsm_work_exp", "talent", ada, "main_work", true, "company", acme, "department", rnd, "position", "Lead Engineer");
        // bo's main row is saved before his other row, the reverse of ada's, so the main row is
        // not simply the first or last one saved.
        save("tsm_work_exp", "talent", bo, "main_work", true, "company", acme, "department", save("tsm_department", "name", "Sales"), "position", "Account Manager");
        save("tsm_work_exp", "talent", bo, "main_work", false, "company", save("tsm_company", "name", "Shop Inc"), "position", "Clerk");
        // ada gets two education rows and bo one, so the edu_exp count differs between the two
        // talents.
        save("tsm_edu_background", "talent", ada);
        save("tsm_edu_background", "talent", ada);
        save("tsm_edu_background", "talent", bo);
        save("tsm_previous_job", "talent", ada, "position", "Developer", "job_responsibility", "Built billing services in Java");
        save("tsm_previous_job", "talent", bo, "position", "Clerk", "job_responsibility", "Served customers and kept stock");
        // Only ada has projects, so project_exp counts 2 for her and 0 for bo, and
        // extractbyproject has nothing of bo's to send.
        save("tsm_previous_project", "talent", ada, "role", "Tech lead", "project_name", "Payments", "project_responsibility", "Designed the ledger");
        save("tsm_previous_project", "talent", ada, "role", "Developer", "project_name", "Search", "project_responsibility", "Wrote the indexer");
        save("tsm_history_performance", "talent", ada, "position", "Developer", "performance_comment", "Delivers on time");

        System.out.println("== talent list: computed and count columns");
        ListView talentList = new ListView();
        TalentBaseInfoListPlugin talentPlugin = new TalentBaseInfoListPlugin();
        // The plug-in is bound to the list view before any cell is packaged or link clicked.
        talentPlugin.setView(talentList);
        // Computed columns go through DynamicTextColumnDesc and count columns through
        // TextColumnDesc, matching how the talent list test builds them.
        for (DynamicObject talent : new DynamicObject[]{ada, bo}) {
            StringBuilder row = new StringBuilder(talent.getString("number"));
            for (String key : new String[]{"age", "company", "department", "position"}) {
                row.append(" | ").append(key).append(": ").append(cell(talentPlugin, new DynamicTextColumnDesc(key), talent));
            }
            for (String key : COUNT_COLUMNS) {
                row.append(" | ").append(key).append(": ").append(cell(talentPlugin, new TextColumnDesc(key), talent));
            }
            System.out.println(row);
        }
        System.out.println("== talent list: count links");
        for (DynamicObject talent : new DynamicObject[]{ada, bo}) {
            // The click is made against the current selected row, so it is set to each talent
            // before that talent's five clicks.
            talentList.setCurrentSelectedRowInfo(new ListSelectedRow(talent.get("id"), talent.getString("number")));
            for (String key : COUNT_COLUMNS) {
                System.out.print(talent.getString("number") + " " + key + " link ");
                talentPlugin.billListHyperLinkClick(new HyperLinkClickArgs(new BillListHyperLinkClickEvent(talentList), key));
            }
        }

        System.out.println("== knowledge config form: vectormodel drop-down");
        FormView configForm = new FormView();
        ComboEdit vectorModel = new ComboEdit();
        // The combo is registered under the key vectormodel before afterBindData runs; the config
        // test expects one item per embedding model, with the model's name as caption and its
        // number as value.
        configForm.addControl("vectormodel", vectorModel);
        KnowledgeConfigPlugin configPlugin = new KnowledgeConfigPlugin();
        configPlugin.setView(configForm);
        configPlugin.afterBindData(new EventObject(configForm));
        // Each item prints as its caption followed by the number it stores.
        vectorModel.getComboItems().forEach(item -> System.out.println(item.getCaption() + " (stores " + item.getValue() + ")"));

        // printLogRows counts every log row, so the totals add up across operations; the tests
        // expect each of these three operations to add one row for both talents together.
        for (String operateKey : new String[]{"extractskills", "extractbyjob", "extractbyproject"}) {
            System.out.println("== talent list: " + operateKey + " on T001 and T002 (T002 has no projects)");
            operate(new PersonInfoList(), operateKey, ada, bo);
            printLogRows();
        }
        System.out.println("== tsm_custom_occ_req list: extract on two requirements");
        // The two requirements are saved inline and selected together; the tests expect extract to
        // add one log row per requirement, so the total grows by two.
        operate(new OccupationRequirementList(), "extract",
                save("tsm_custom_occ_req", "name", "Data Engineer", "position_responsibility", "Builds data pipelines"),
                save("tsm_custom_occ_req", "name", "QA Analyst", "position_responsibility", "Plans and runs tests"));
        printLogRows();

        // Chef has no alternative labels, so it should get only its preferred-label row in the
        // occupation base.
        DynamicObject[] occupations = {
                save("tsm_occupation", "source_uri", "occupation/1", "preferred_label_zh", "Software Engineer",
                        "alternative_labels_zh_tag", "Programmer,Developer"),
                save("tsm_occupation", "source_uri", "occupation/2", "preferred_label_zh", "Accountant",
                        "alternative_labels_zh_tag", "Bookkeeper"),
                save("tsm_occupation", "source_uri", "occupation/3", "preferred_label_zh", "Chef")};
        // Cooking likewise has only a preferred label, while the other two skills carry
        // comma-separated alternatives.
        DynamicObject[] skills = {
                save("tsm_skill", "source_uri", "skill/1", "preferred_label_zh", "Java", "alternative_labels_zh_tag", "Java SE,JVM"),
                save("tsm_skill", "source_uri", "skill/2", "preferred_label_zh", "Bookkeeping", "alternative_labels_zh_tag", "Ledgers"),
                save("tsm_skill", "source_uri", "skill/3", "preferred_label_zh", "Cooking")};
        addToKnowledgeBase("occupation", occupations);
        addToKnowledgeBase("skill", skills);
        // Deleting the second record should leave the base printout with no rows for Accountant
        // (or Bookkeeping below) while the other records keep theirs.
        knowledgeBaseOperation("deleteoccupationkbasedata", "occupation", occupations[1]);
        knowledgeBaseOperation("deleteskillkbasedata", "skill", skills[1]);
    }

    /**
     * fieldValues alternates field name and value, e.g. ("name", "R&D"); an odd count throws on
     * fieldValues[i + 1] and a non-String name throws on the cast.
     */
    static DynamicObject save(String entityName, Object... fieldValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        for (int i = 0; i < fieldValues.length; i += 2) {
            record.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        // Saving before returning matters because callers read the record's id, for example to
        // build the selected rows.
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /** Selects the records in a list that the plug-in gets as its view, and runs the operation. */
    static void operate(AbstractListPlugin plugin, String operateKey, DynamicObject... selected) {
        ListView list = new ListView();
        for (DynamicObject record : selected) {
            list.getSelectedRows().add(new ListSelectedRow(record.get("id"), record.getString("number")));
        }
        // The view must hold the selection before afterDoOperation, since the plug-in works on the
        // rows its view has selected.
        plugin.setView(list);
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey));
    }

    static void printLogRows() {
        // No filter is given, so this is the total number of log rows so far, not just those added
        // by the last operation.
        System.out.println("tsm_profile_extract_log rows: "
                + QueryServiceHelper.query("tsm_profile_extract_log", "id", new QFilter[0]).size());
    }

    /** Configures the type's knowledge base, then adds the first record to it, then all of them. */
    static void addToKnowledgeBase(String type, DynamicObject... records) {
        for (String field : new String[]{"preferred_label_zh", "alternative_labels_zh"}) {
            // One config is saved per label field, both using the same model, so every label of
            // this type is embedded by text-embedding-small.
            save("tsm_knowledgeconfig", "type", type, "field", field, "vectormodel", "text-embedding-small");
        }
        // Adding the first record on its own and then all of them makes the second call meet one
        // record already in the base; the knowledge base test expects that record to be named as
        // present and not given duplicate rows.
        knowledgeBaseOperation("add" + type + "kbase", type, records[0]);
        knowledgeBaseOperation("add" + type + "kbase", type, records);
    }

    /** Runs the knowledge base list's operation on the selected records and prints the base's rows. */
    static void knowledgeBaseOperation(String operateKey, String type, DynamicObject... selected) {
        System.out.println("== knowledge base list: " + operateKey + " on " + Arrays.stream(selected)
                .map(record -> record.getString("preferred_label_zh")).collect(Collectors.joining(", ")));
        operate(new KnowledgeBaseListPlugin(), operateKey, selected);
        System.out.println("tsm_" + type + "kbase (" + type + " | label | vector):");
        // For type occupation this selects "occupation,label,vector" and prints
        // occupation.preferred_label_zh, the label of the record each base row points at.
        for (DynamicObject row : QueryServiceHelper.query("tsm_" + type + "kbase", type + ",label,vector", new QFilter[0])) {
            System.out.println(row.getString(type + ".preferred_label_zh") + " | " + row.getString("label") + " | "
                    + row.getString("vector"));
        }
    }

    /**
     * The plug-in fills the event's format value for the given column and row; a null value prints
     * as an empty string rather than "null".
     */
    static Object cell(AbstractListPlugin plugin, TextColumnDesc column, DynamicObject row) {
        PackageDataEvent e = new PackageDataEvent(column, row);
        plugin.packageData(e);
        return e.getFormatValue() == null ? "" : e.getFormatValue();
    }
}
