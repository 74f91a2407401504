/* Stand-in of the host platform: saves records to the record store, giving a new one its id. */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    private static long lastId;

    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            if (record.getLong("id") == 0) {
                record.set("id", ++lastId);
                BusinessDataServiceHelper.STORE.computeIfAbsent(record.getEntityName(), k -> new ArrayList<>()).add(record);
            }
        }
    }
}
