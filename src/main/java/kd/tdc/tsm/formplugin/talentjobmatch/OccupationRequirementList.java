/*
 * Starts a job-profile extraction workflow for each selected custom occupation requirement once
 * the extract operation finishes. Each selected id is loaded as a tsm_custom_occ_req record, and
 * its name and position responsibility are packed into the workflow input along with the
 * requirement id. TalentJobMatchService.invokeSkillExtractionWorkflow is then called, and one row
 * is written to tsm_profile_extract_log per requirement.
 */
package kd.tdc.tsm.formplugin.talentjobmatch;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tdc.tsm.business.domain.pjmatch.TalentJobMatchService;

public class OccupationRequirementList extends AbstractListPlugin {

    private static final Log LOG = LogFactory.getLog(OccupationRequirementList.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        String operateKey = args.getOperateKey();
        IListView view = (IListView) this.getView();
        List<Long> requirementIdList = Arrays.stream(view.getSelectedRows().getPrimaryKeyValues())
                .map(p -> Long.parseLong(String.valueOf(p)))
                .collect(Collectors.toList());
        if ("extract".equals(operateKey)) {
            for (Long requirementId : requirementIdList) {
                // Requirements are handled one at a time, so if a later one throws, the earlier
                // ones keep their workflow call and log row.
                DynamicObject occReq = BusinessDataServiceHelper.loadSingle(requirementId, "tsm_custom_occ_req");

                LOG.info("开始调用岗位画像抽取工作流: {}", occReq.getString("name"));
                TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
                Map<String, Object> inputParams = new HashMap<>();
                inputParams.put("original_job_title", occReq.getString("name"));
                inputParams.put("original_job", occReq.getString("position_responsibility"));
                // Task ids go out as empty strings and the requirement id as text, so every input
                // value is a string.
                inputParams.put("main_task_id", "");
                inputParams.put("child_task_id", "");
                inputParams.put("occ_requirement_id", String.valueOf(requirementId));
                talentJobMatchService.invokeSkillExtractionWorkflow(occReq.getString("name"), inputParams);
                recordExtraction();
                LOG.info("调用岗位画像抽取工作流成功: {}", occReq.getString("name"));
            }
        }
    }

    /**
     * The log row holds only its creation time and no reference to the requirement, so it records
     * that an extraction happened, not which record it was for.
     */
    private void recordExtraction() {
        DynamicObject tsmProfileExtractLog = BusinessDataServiceHelper.newDynamicObject("tsm_profile_extract_log");
        tsmProfileExtractLog.set("createtime", new Date());
        SaveServiceHelper.save(new DynamicObject[]{tsmProfileExtractLog});
        LOG.info("recordExtraction success");
    }
}
