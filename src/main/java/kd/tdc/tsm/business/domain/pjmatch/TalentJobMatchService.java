/*
 * Starts the AI platform's skill-extraction workflow, once per entry of talent history or per
 * occupation requirement; each entry's map is the workflow's input.
 */
package kd.tdc.tsm.business.domain.pjmatch;

import java.util.List;
import java.util.Map;

import aiplatform.AIPlatform;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class TalentJobMatchService {

    private static final Log LOG = LogFactory.getLog(TalentJobMatchService.class);

    /** Number of the skill-extraction workflow on the AI platform. */
    private static final String SKILL_EXTRACTION_WORKFLOW = "tsm_skill_extraction";

    /**
     * Starts the workflow once per entry, named by the entry's original_job_title; an empty list
     * starts nothing.
     */
    public void extractSkill(List<Map<String, String>> inputParamsList) {
        for (Map<String, String> inputParams : inputParamsList) {
            invokeSkillExtractionWorkflow(inputParams.get("original_job_title"), inputParams);
        }
    }

    public void invokeSkillExtractionWorkflow(String name, Map<String, ?> inputParams) {
        String runId = AIPlatform.startWorkflow(SKILL_EXTRACTION_WORKFLOW, inputParams);
        LOG.info("skill extraction workflow {} started for: {}", runId, name);
    }
}
