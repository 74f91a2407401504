/*
 * Keeps the occupation and skill knowledge bases: each base row links a record to one of its
 * labels and holds that label's embedding by the vector model its knowledge config names.
 */
package kd.tdc.tsm.business.domain.pjmatch.Knowledge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tdc.tsm.business.infra.aiplatform.AIKnowledgeService;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class KnowledgeService {

    private static final KnowledgeService INSTANCE = new KnowledgeService();

    private KnowledgeService() {
    }

    public static KnowledgeService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the tsm_knowledgeconfig record for type (occupation or skill) and field; its
     * vectormodel holds the number of an embedding model.
     */
    public DynamicObject getKnowledgeConfig(String type, String field) {
        return BusinessDataServiceHelper.loadSingle("tsm_knowledgeconfig", "type,field,vectormodel",
                new QFilter[]{new QFilter("type", "=", type).and("field", "=", field)});
    }

    /**
     * Saves one kbaseEntity row per non-blank label of each entity record among ids: refField
     * points at the record, label holds the text and vector its comma-separated embedding. With
     * multiple the labelField text is split on commas, else it is one label.
     */
    public void addLabelToKnowledgeBase(DynamicObject config, String kbaseEntity, String entity, List<Long> ids,
                                        String refField, String labelField, boolean multiple) {
        String vectorModel = config.getString("vectormodel");
        List<DynamicObject> rows = new ArrayList<>();
        DynamicObject[] records = new HRBaseServiceHelper(entity).query(labelField, new QFilter[]{new QFilter("id", "in", ids)});
        for (DynamicObject record : records) {
            String text = record.getString(labelField);
            String[] labels = text == null ? new String[0] : multiple ? text.split(",") : new String[]{text};
            for (String rawLabel : labels) {
                String label = rawLabel.trim();
                if (label.isEmpty()) {
                    continue;
                }
                DynamicObject row = BusinessDataServiceHelper.newDynamicObject(kbaseEntity);
                row.set(refField, record);
                row.set("label", label);
                row.set("vector", Arrays.stream(AIKnowledgeService.getInstance().getEmbedding(vectorModel, label))
                        .mapToObj(String::valueOf)
                        .collect(Collectors.joining(",")));
                rows.add(row);
            }
        }
        SaveServiceHelper.save(rows.toArray(new DynamicObject[0]));
    }

    /**
     * Deletes the kbaseEntity rows whose occupation (tsm_occupationkbase) or skill (tsm_skillkbase)
     * is among ids.
     */
    public void clearOldLabelMappings(String kbaseEntity, List<Long> ids) {
        String refField = "tsm_occupationkbase".equals(kbaseEntity) ? "occupation" : "skill";
        DeleteServiceHelper.delete(kbaseEntity, new QFilter[]{new QFilter(refField + ".id", "in", ids)});
    }
}
