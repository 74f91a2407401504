/*
 * Fills the vectormodel drop-down after data binding with the embedding models from
 * AIKnowledgeService, each shown by its name and stored by its number.
 */
package kd.tdc.tsm.formplugin.config;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.tdc.tsm.business.infra.aiplatform.AIKnowledgeService;

/**
 * @Description :知识库配置表单插件
 */
public class KnowledgeConfigPlugin extends AbstractFormPlugin {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        List<ComboItem> comboList = new ArrayList<>();
        // Each model is a map read by the keys name and number. The item list is rebuilt on every
        // bind and replaces whatever items the control held before.
        AIKnowledgeService.getInstance().getEmbeddingModel().forEach(map -> {
            String name = map.get("name");
            String number = map.get("number");
            comboList.add(new ComboItem(new LocaleString(name), number));
        });
        ComboEdit comboEdit = (ComboEdit) this.getView().getControl("vectormodel");
        comboEdit.setComboItems(comboList);
    }
}
