/* Stand-in of the host platform: the records a query returns. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Collection;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    public DynamicObjectCollection(Collection<DynamicObject> records) {
        super(records);
    }
}
