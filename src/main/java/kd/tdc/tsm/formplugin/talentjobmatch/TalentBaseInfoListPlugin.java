/*
 * Fills computed columns of the talent list and opens a talent's related records from hyperlinks
 * in those columns. packageData runs per cell. For dynamic text columns it derives age from
 * birthday and takes company, department and position from the talent's main work experience. For
 * text columns it shows how many related work, education, previous job, project and performance
 * rows exist. billListHyperLinkClick maps the same count columns to their entities and, instead of
 * the default link action, opens a new window listing that entity filtered to the current row's
 * talent number.
 */
package kd.tdc.tsm.formplugin.talentjobmatch;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.DynamicTextColumnDesc;
import kd.bos.entity.list.column.TextColumnDesc;
import kd.bos.form.ShowType;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class TalentBaseInfoListPlugin extends AbstractListPlugin {

    @Override
    public void packageData(PackageDataEvent e) {
        // 增加列信息
        Object source = e.getSource();
        // Every matching column runs its own query for each rendered row, so a page of N rows
        // costs up to N queries per computed column.
        if (source instanceof DynamicTextColumnDesc) {
            DynamicTextColumnDesc columnDesc = (DynamicTextColumnDesc) source;
            //年龄
            if ("age".equals(columnDesc.getKey())) {
                Date birthday = e.getRowData().getDate("birthday");
                if (birthday != null) {
                    Date now = new Date();
                    // The years are subtracted, less one while this year's birthday is still to come.
                    int age = now.getYear() - birthday.getYear();
                    if (now.getMonth() < birthday.getMonth()
                            || now.getMonth() == birthday.getMonth() && now.getDate() < birthday.getDate()) {
                        age--;
                    }
                    e.setFormatValue(age);
                }
            }
            // Built for every dynamic text column, age included; main_work = true limits the three
            // lookups below to the talent's main work experience.
            QFilter workExpFilter = new QFilter("talent.id", "=", e.getRowData().getLong("id")).and("main_work", "=", true);
            //当前主要工作经历的工作单位
            if ("company".equals(columnDesc.getKey())) {
                // company.name is read as a flat field through the reference, so the full company
                // object is not loaded.
                DynamicObject workExp = QueryServiceHelper.queryOne("tsm_work_exp", "company.name",
                        new QFilter[]{workExpFilter});
                if (workExp != null) {
                    e.setFormatValue(workExp.getString("company.name"));
                }
            }
            //当前主要工作经历的工作部门
            if ("department".equals(columnDesc.getKey())) {
                // This column loads the full record, and the department reference is null-checked
                // before its name is read; a main work experience without a department leaves the
                // cell untouched.
                DynamicObject workExp = BusinessDataServiceHelper.loadSingle("tsm_work_exp", "department",
                        new QFilter[]{workExpFilter});
                if (workExp != null && workExp.getDynamicObject("department") != null) {
                    e.setFormatValue(workExp.getDynamicObject("department").getString("name"));
                }
            }
            //当前主要工作经历的工作岗位
            if ("position".equals(columnDesc.getKey())) {
                DynamicObject workExp = QueryServiceHelper.queryOne("tsm_work_exp", "position",
                        new QFilter[]{workExpFilter});
                if (workExp != null) {
                    e.setFormatValue(workExp.getString("position"));
                }
            }

        }
        else if (source instanceof TextColumnDesc) {
            TextColumnDesc textColumnDesc = (TextColumnDesc) source;
            QFilter talentFilter = new QFilter("talent.id", "=", e.getRowData().getLong("id"));

            //工作经历
            if ("work_exp".equals(textColumnDesc.getKey())) {
                // Like the other counts, this uses talentFilter and counts every work experience of
                // the talent, the same rows that its link lists.
                DynamicObjectCollection workExpCollection = QueryServiceHelper.query("tsm_work_exp", "id",
                        new QFilter[]{talentFilter});
                if (workExpCollection != null) {
                    // The cell shows the row count, e.g. 3 for three matching rows; only id is
                    // fetched because the rows themselves are not needed.
                    e.setFormatValue(workExpCollection.size());
                }
            }
            //教育背景
            if ("edu_exp".equals(textColumnDesc.getKey())) {
                DynamicObjectCollection eduExpCollection = QueryServiceHelper.query("tsm_edu_background", "id",
                        new QFilter[]{talentFilter});
                if (eduExpCollection != null) {
                    e.setFormatValue(eduExpCollection.size());
                }
            }
            //前任岗位
            if ("previous_job_exp".equals(textColumnDesc.getKey())) {
                DynamicObjectCollection preJobExpCollection = QueryServiceHelper.query("tsm_previous_job", "id",
                        new QFilter[]{talentFilter});
                if (preJobExpCollection != null) {
                    e.setFormatValue(preJobExpCollection.size());
                }
            }
            //项目经历
            if ("project_exp".equals(textColumnDesc.getKey())) {
                DynamicObjectCollection projectExpCollection = QueryServiceHelper.query("tsm_previous_project", "id",
                        new QFilter[]{talentFilter});
                if (projectExpCollection != null) {
                    e.setFormatValue(projectExpCollection.size());
                }
            }
            //绩效评价
            if ("performance_comment".equals(textColumnDesc.getKey())) {
                DynamicObjectCollection perfCollection = QueryServiceHelper.query("tsm_history_performance", "id",
                        new QFilter[]{talentFilter});
                if (perfCollection != null) {
                    e.setFormatValue(perfCollection.size());
                }
            }
        }
        // The base call runs after the value is set, for every column type.
        super.packageData(e);
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        HyperLinkClickEvent event = args.getHyperLinkClickEvent();
        if (event instanceof BillListHyperLinkClickEvent) {
            // Only the five count column keys are handled; setCancel(true) suppresses the list's
            // default link action, and any other field keeps the default.
            switch (args.getFieldName()) {
                //工作经历
                case "work_exp":
                    // 取消默认行为
                    args.setCancel(true);
                    showCustomForm("tsm_work_exp");
                    break;
                //教育背景
                case "edu_exp":
                    args.setCancel(true);
                    showCustomForm("tsm_edu_background");
                    break;
                //前任岗位
                case "previous_job_exp":
                    args.setCancel(true);
                    showCustomForm("tsm_previous_job");
                    break;
                //项目经历
                case "project_exp":
                    args.setCancel(true);
                    showCustomForm("tsm_previous_project");
                    break;
                case "performance_comment":
                    args.setCancel(true);
                    showCustomForm("tsm_history_performance");
                    break;
                default:
                    break;
            }
        }
        // Runs for every click, cancelled ones included, so the base class sees the cancel flag
        // set above.
        super.billListHyperLinkClick(args);
    }

    /**
     * Opens billFormId as a list filtered by the talent number of the currently selected row, so
     * the clicked row must be the current selection. The work_exp window lists all of the talent's
     * work experiences, as counted in the cell.
     */
    private void showCustomForm(String billFormId) {
        // 获取当前选中行
        ListSelectedRow currentRow = ((ListView) this.getView()).getCurrentSelectedRowInfo();
        // 以列表形式打开，按当前人员的number过滤
        ListShowParameter parameter = new ListShowParameter();
        // bos_list is the generic list form; setBillFormId chooses the entity whose rows it shows.
        parameter.setFormId("bos_list");
        parameter.setBillFormId(billFormId);
        String talentNumber = currentRow.getNumber();
        QFilter talentFilter = new QFilter("talent.number", "=", talentNumber);
        ListFilterParameter listFilterParameter = parameter.getListFilterParameter();
        listFilterParameter.setFilter(talentFilter);
        parameter.getOpenStyle().setShowType(ShowType.NewWindow);
        this.getView().showForm(parameter);
    }
}
