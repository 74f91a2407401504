/* Stand-in of the host platform: deletes an entity's matching records from the record store. */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DeleteServiceHelper {

    public static void delete(String entityName, QFilter[] filters) {
        BusinessDataServiceHelper.STORE.getOrDefault(entityName, new ArrayList<>())
                .removeAll(BusinessDataServiceHelper.find(entityName, filters));
    }
}
