/*
 * Handles list operations that add occupation or skill records to a knowledge base, or clear them
 * from it. After each operation the selected rows' primary keys are read as longs, and the operate
 * key picks one branch. The delete keys pass the ids to KnowledgeService.clearOldLabelMappings
 * together with the matching knowledge-base entity. The add keys look up the chosen records, find
 * which of them already have knowledge-base entries by source_uri, and name those to the user. The
 * remaining ids then go to addLabelToKnowledgeBase twice, once for the preferred label and once
 * for the alternative labels, with the occupation and skill branches differing only in entity and
 * field names.
 */
package kd.tdc.tsm.formplugin.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.tdc.tsm.business.domain.pjmatch.Knowledge.KnowledgeService;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class KnowledgeBaseListPlugin extends AbstractListPlugin {

    private static final Log LOG = LogFactory.getLog(KnowledgeBaseListPlugin.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        String operateKey = args.getOperateKey();
        IListView view = (IListView) this.getView();
        // Primary keys arrive as Object, so they pass through String.valueOf before parseLong; a
        // key whose text is not a decimal number throws NumberFormatException here, before any
        // branch runs.
        List<Long> idList = Arrays.stream(view.getSelectedRows().getPrimaryKeyValues())
                .map(p -> Long.parseLong(String.valueOf(p)))
                .collect(Collectors.toList());
        KnowledgeService knowledgeService = KnowledgeService.getInstance();
        // The checks are separate ifs, but the keys are distinct, so at most one branch runs; any
        // other key only reads the selection and fetches the service instance.
        if ("deleteoccupationkbasedata".equals(operateKey)) {
            knowledgeService.clearOldLabelMappings("tsm_occupationkbase", idList);
            view.showSuccessNotification("delete knowledge base success");
        }
        if ("deleteskillkbasedata".equals(operateKey)) {
            knowledgeService.clearOldLabelMappings("tsm_skillkbase", idList);
            view.showSuccessNotification("delete knowledge base success");
        }
        if ("addoccupationkbase".equals(operateKey)) {
            //从职位库获取实体
            HRBaseServiceHelper occupationHelper = new HRBaseServiceHelper("tsm_occupation");
            DynamicObject[] occupationDys = occupationHelper.query("source_uri,preferred_label_zh", new QFilter[]{new QFilter("id", "in", idList)});
            // Matching against the knowledge base uses source_uri, not id, so a base entry counts
            // as present when its linked record shares a URI with a selected record.
            List<String> sourceUris = Arrays.stream(occupationDys)
                    .map(p -> p.getString("source_uri"))
                    .collect(Collectors.toList());

            //获取当前知识库现有职位，做比较
            HRBaseServiceHelper occupationKBaseHelper = new HRBaseServiceHelper("tsm_occupationkbase");
            DynamicObject[] occupationIdDys = occupationKBaseHelper.query("occupation.id", new QFilter[]{new QFilter("occupation.source_uri", "in", sourceUris)});
            // distinct keeps one id per record even when several knowledge-base rows point to the
            // same occupation.
            List<Long> existOccupationIds = Arrays.stream(occupationIdDys)
                    .map(p -> p.getLong("occupation.id"))
                    .distinct()
                    .collect(Collectors.toList());
            LOG.info("existOccupationIds:{}", existOccupationIds);
            if (existOccupationIds != null && !existOccupationIds.isEmpty()) {
                // Only selected records whose own id is among the found ids are named; a base row
                // that matched by URI but points to a different record id yields no name here and
                // is not removed from resultIds below.
                List<String> existOccupationNameList = Arrays.stream(occupationDys)
                        .filter(p -> existOccupationIds.contains(p.getLong("id")))
                        .map(p -> p.getString("preferred_label_zh"))
                        .collect(Collectors.toList());
                if (!existOccupationNameList.isEmpty()) {
                    view.showSuccessNotification("already in knowledge base:" + String.join(",", existOccupationNameList));
                }
            }
            // resultIds is a copy, so idList stays unchanged, and removeAll drops every
            // already-present id. Example: selecting ids 1, 2 and 3 with 2 already in the base
            // leaves 1 and 3 to add.
            ArrayList<Long> resultIds = new ArrayList<>(idList);
            resultIds.removeAll(existOccupationIds);
            // The two calls differ in config row, source field and final flag: preferred_label_zh
            // with false, then alternative_labels_zh_tag with true. Both run even when resultIds
            // is empty, and the success message follows either way.
            DynamicObject preferredKnowledgeConfig = knowledgeService.getKnowledgeConfig("occupation", "preferred_label_zh");
            knowledgeService.addLabelToKnowledgeBase(preferredKnowledgeConfig, "tsm_occupationkbase", "tsm_occupation", resultIds, "occupation", "preferred_label_zh", false);
            DynamicObject alternativeKnowledgeConfig = knowledgeService.getKnowledgeConfig("occupation", "alternative_labels_zh");
            knowledgeService.addLabelToKnowledgeBase(alternativeKnowledgeConfig, "tsm_occupationkbase", "tsm_occupation", resultIds, "occupation", "alternative_labels_zh_tag", true);

            view.showSuccessNotification("add knowledge base success");
        }

        if ("addskillkbase".equals(operateKey)) {
            //从技能库获取实体
            HRBaseServiceHelper skillHelper = new HRBaseServiceHelper("tsm_skill");
            DynamicObject[] skillDys = skillHelper.query("source_uri,preferred_label_zh", new QFilter[]{new QFilter("id", "in", idList)});
            List<String> sourceUris = Arrays.stream(skillDys)
                    .map(p -> p.getString("source_uri"))
                    .collect(Collectors.toList());

            //获取当前知识库现有技能，做比较
            HRBaseServiceHelper skillKBaseHelper = new HRBaseServiceHelper("tsm_skillkbase");
            DynamicObject[] skillIdDys = skillKBaseHelper.query("skill.id", new QFilter[]{new QFilter("skill.source_uri", "in", sourceUris)});
            // Ids are not de-duplicated here as they are in the occupation branch; that only
            // changes the log line, because contains and removeAll give the same result with
            // repeats.
            List<Long> existSkillIds = Arrays.stream(skillIdDys)
                    .map(p -> p.getLong("skill.id"))
                    .collect(Collectors.toList());
            LOG.info("existSkillIds:{}", existSkillIds);
            if (existSkillIds != null && !existSkillIds.isEmpty()) {
                List<String> existSkillNameList = Arrays.stream(skillDys)
                        .filter(p -> existSkillIds.contains(p.getLong("id")))
                        .map(p -> p.getString("preferred_label_zh"))
                        .collect(Collectors.toList());
                if (!existSkillNameList.isEmpty()) {
                    view.showSuccessNotification("already in knowledge base:" + String.join(",", existSkillNameList));
                }
            }
            ArrayList<Long> resultIds = new ArrayList<>(idList);
            resultIds.removeAll(existSkillIds);
            DynamicObject preferredKnowledgeConfig = knowledgeService.getKnowledgeConfig("skill", "preferred_label_zh");
            knowledgeService.addLabelToKnowledgeBase(preferredKnowledgeConfig, "tsm_skillkbase", "tsm_skill", resultIds, "skill", "preferred_label_zh", false);
            DynamicObject alternativeKnowledgeConfig = knowledgeService.getKnowledgeConfig("skill", "alternative_labels_zh");
            knowledgeService.addLabelToKnowledgeBase(alternativeKnowledgeConfig, "tsm_skillkbase", "tsm_skill", resultIds, "skill", "alternative_labels_zh_tag", true);

            view.showSuccessNotification("add knowledge base success");
        }
    }

}
