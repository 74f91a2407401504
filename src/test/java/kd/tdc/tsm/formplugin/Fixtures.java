/*
 * Test helpers that store records the way the host does and stand in for a list view. save takes
 * alternating field names and values and returns the saved record. View replaces the selection on
 * each call to selecting and collects each form parameter and success message it is asked to show
 * into shown, in call order, so tests can assert on them.
 */
package kd.tdc.tsm.formplugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Saves records as the host does, and gives a list view that keeps what it shows. */
public final class Fixtures {

    public static DynamicObject save(String entityName, Object... fieldValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        for (int i = 0; i < fieldValues.length; i += 2) {
            record.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    public static class View extends ListView {

        /**
         * Holds FormShowParameter objects and notification strings mixed, in the order the plug-in
         * asked for them.
         */
        public final List<Object> shown = new ArrayList<>();

        /**
         * The selection is cleared first, so each call replaces the earlier one; returning this
         * lets a test pass the call straight to setView.
         */
        public View selecting(DynamicObject... records) {
            getSelectedRows().clear();
            for (DynamicObject record : records) {
                getSelectedRows().add(new ListSelectedRow(record.get("id"), record.getString("number")));
            }
            return this;
        }

        @Override
        public void showForm(FormShowParameter parameter) {
            shown.add(parameter);
        }

        @Override
        public void showSuccessNotification(String message) {
            shown.add(message);
        }
    }
}
