/*
 * Checks that the knowledge config form fills its vectormodel drop-down from the AI platform's
 * embedding models, captioned by name and storing each model's number. It also checks that asking
 * for an embedding by a model number the platform does not know fails.
 */
package kd.tdc.tsm.formplugin.config;

import static org.junit.Assert.assertEquals;

import java.util.EventObject;
import java.util.List;

import org.junit.Test;

import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.mvc.form.FormView;
import kd.tdc.tsm.business.infra.aiplatform.AIKnowledgeService;

public class KnowledgeConfigPluginTest {

    @Test
    public void vectorModelListsTheEmbeddingModelsByNameStoringTheirNumbers() {
        FormView form = new FormView();
        ComboEdit vectorModel = new ComboEdit();
        form.addControl("vectormodel", vectorModel);
        KnowledgeConfigPlugin plugin = new KnowledgeConfigPlugin();
        plugin.setView(form);

        plugin.afterBindData(new EventObject(form));

        List<ComboItem> items = vectorModel.getComboItems();
        // Two models are expected, large listed before small.
        assertEquals(2, items.size());
        assertEquals("Text Embedding Large", items.get(0).getCaption().toString());
        assertEquals("text-embedding-large", items.get(0).getValue());
        assertEquals("Text Embedding Small", items.get(1).getCaption().toString());
        assertEquals("text-embedding-small", items.get(1).getValue());
    }

    /**
     * AIKnowledgeService.getEmbedding passes the number straight to the platform, which is
     * expected to throw IllegalArgumentException for an unknown model.
     */
    @Test(expected = IllegalArgumentException.class)
    public void embeddingByAnUnknownModelFails() {
        AIKnowledgeService.getInstance().getEmbedding("no-such-model", "Java");
    }
}
