/*
 * Reaches the AI platform's knowledge services: the embedding models it offers and the embedding
 * of a text by one of them.
 */
package kd.tdc.tsm.business.infra.aiplatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aiplatform.AIPlatform;

public class AIKnowledgeService {

    private static final AIKnowledgeService INSTANCE = new AIKnowledgeService();

    private AIKnowledgeService() {
    }

    public static AIKnowledgeService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns one map per embedding model, with the keys name and number.
     */
    public List<Map<String, String>> getEmbeddingModel() {
        List<Map<String, String>> models = new ArrayList<>();
        AIPlatform.embeddingModels().forEach((number, name) -> {
            Map<String, String> model = new HashMap<>();
            model.put("name", name);
            model.put("number", number);
            models.add(model);
        });
        return models;
    }

    /**
     * Returns the embedding of text by the model with that number; an unknown number throws.
     */
    public double[] getEmbedding(String modelNumber, String text) {
        return AIPlatform.embed(modelNumber, text);
    }
}
