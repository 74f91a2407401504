/*
 * Builds skill-extraction input from the selected talents' work history and passes it to
 * TalentJobMatchService.extractSkill. The selected primary keys become one talent.id filter that
 * the helpers share. Each helper queries one history entity and appends one string map per row to
 * the caller's list, tagged with the talent id, the source entity and the row id so results can be
 * traced back. The operate key decides whether jobs, projects or both are gathered, and every
 * extraction is followed by one row in tsm_profile_extract_log.
 */
package kd.tdc.tsm.formplugin.talentjobmatch;

import java.util.ArrayList;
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
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tdc.tsm.business.domain.pjmatch.TalentJobMatchService;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class PersonInfoList extends AbstractListPlugin {

    private static final Log LOG = LogFactory.getLog(PersonInfoList.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        String operateKey = args.getOperateKey();
        TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
        IListView view = (IListView) this.getView();
        List<Long> talentIds = Arrays.stream(view.getSelectedRows().getPrimaryKeyValues())
                .map(p -> Long.parseLong(String.valueOf(p)))
                .collect(Collectors.toList());
        // This one filter is reused for every helper query, so each entity it is applied to must
        // carry a talent reference.
        QFilter qFilter = new QFilter("talent.id", "in", talentIds);
        if ("extractskills".equals(operateKey)) {
            List<Map<String, String>> inputParams = new ArrayList<>();
            // buildJob runs before buildProject, so job entries come before project entries in the
            // list handed to extractSkill.
            buildJob(qFilter, inputParams);
            buildProject(qFilter, inputParams);
            talentJobMatchService.extractSkill(inputParams);
            recordExtraction();
            view.showSuccessNotification("extract skills success");
        }
        if ("extractbyjob".equals(operateKey)) {
            List<Map<String, String>> inputParams = new ArrayList<>();
            buildJob(qFilter, inputParams);
            // extractSkill is called even if the helpers added nothing, and the log row and
            // success notice follow either way.
            talentJobMatchService.extractSkill(inputParams);
            recordExtraction();
            view.showSuccessNotification("extract job skills success");
        }
        if ("extractbyproject".equals(operateKey)) {
            List<Map<String, String>> inputParams = new ArrayList<>();
            buildProject(qFilter, inputParams);
            talentJobMatchService.extractSkill(inputParams);
            recordExtraction();
            view.showSuccessNotification("extract project skills success");
        }

    }
    /**
     * Writes one row per operation that holds only its creation time, however many talents or
     * entries were sent.
     */
    private void recordExtraction() {
        DynamicObject tsmProfileExtractLog = BusinessDataServiceHelper.newDynamicObject("tsm_profile_extract_log");
        tsmProfileExtractLog.set("createtime", new Date());
        SaveServiceHelper.save(new DynamicObject[]{tsmProfileExtractLog});
        LOG.info("recordExtraction success");
    }

    /**
     * Appends one map per previous job of the filtered talents, filling the caller's list in place
     * in query-result order.
     */
    private void buildJob(QFilter qFilter, List<Map<String, String>> inputParams) {
        //获取前任职位信息
        HRBaseServiceHelper previousJobHelper = new HRBaseServiceHelper("tsm_previous_job");
        // talent is selected so that talent.id can be read for the talent_id key of each map.
        DynamicObject[] previousJobDys = previousJobHelper.query("position,job_responsibility,talent", new QFilter[]{qFilter});
        // A null or empty result leaves inputParams unchanged.
        if (previousJobDys != null && previousJobDys.length > 0) {
            for (DynamicObject previousJobDy : previousJobDys) {
                Map<String, String> map = new HashMap<>();
                map.put("talent_id", String.valueOf(previousJobDy.getLong("talent.id")));
                map.put("origin_table", "tsm_previous_job");
                map.put("origin_id", String.valueOf(previousJobDy.getLong("id")));
                map.put("original_job_title", previousJobDy.getString("position"));
                map.put("original_job", previousJobDy.getString("job_responsibility"));
                LOG.info("previousJobDy map :{}", map);
                inputParams.add(map);
            }
        }
    }

    /**
     * Appends one map per previous project, using the role as the job title and joining project
     * name and responsibility into one text.
     */
    private void buildProject(QFilter qFilter, List<Map<String, String>> inputParams) {
        //获取项目职位信息
        HRBaseServiceHelper previousProjectHelper = new HRBaseServiceHelper("tsm_previous_project");
        DynamicObject[] previousProjectDys = previousProjectHelper.query("role,project_name,project_responsibility,talent", new QFilter[]{qFilter});
        if (previousProjectDys != null && previousProjectDys.length > 0) {
            for (DynamicObject previousProjectDy : previousProjectDys) {
                Map<String, String> map = new HashMap<>();
                map.put("talent_id", String.valueOf(previousProjectDy.getLong("talent.id")));
                map.put("origin_table", "tsm_previous_project");
                map.put("origin_id", String.valueOf(previousProjectDy.getLong("id")));
                map.put("original_job_title", previousProjectDy.getString("role"));
                //project_name,project_responsibility
                StringBuilder projectExp = new StringBuilder();
                // The parts are labelled with bracketed tags and have no separator between them:
                // name A and responsibility B give "[project_name]: A[project_responsibility]: B".
                // A null field is appended as the text null.
                projectExp.append("[project_name]: ").append(previousProjectDy.getString("project_name"));
                projectExp.append("[project_responsibility]: ").append(previousProjectDy.getString("project_responsibility"));
                map.put("original_job", projectExp.toString());
                LOG.info("previousProjectDy map :{}", map);
                inputParams.add(map);
            }
        }
    }

    private void buildPerformance(QFilter qFilter, List<Map<String, String>> inputParams) {
        //获取绩效职位信息
        HRBaseServiceHelper historyPerformanceHelper = new HRBaseServiceHelper("tsm_history_performance");
        DynamicObject[] historyPerformanceDys = historyPerformanceHelper.query("position,performance_comment,talent", new QFilter[]{qFilter});
        if (historyPerformanceDys != null && historyPerformanceDys.length > 0) {
            for (DynamicObject historyPerformanceDy : historyPerformanceDys) {
                Map<String, String> map = new HashMap<>();
                map.put("talent_id", String.valueOf(historyPerformanceDy.getLong("talent.id")));
                map.put("origin_table", "tsm_history_performance");
                map.put("origin_id", String.valueOf(historyPerformanceDy.getLong("id")));
                map.put("original_job_title", historyPerformanceDy.getString("position"));
                map.put("original_job", historyPerformanceDy.getString("performance_comment"));
                LOG.info("historyPerformanceDy map :{}", map);
                inputParams.add(map);
            }
        }
    }

}
