/* Stand-in of the host platform: a drop-down control. */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

public class ComboEdit {

    private List<ComboItem> comboItems = new ArrayList<>();

    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ComboItem> comboItems) {
        this.comboItems = comboItems;
    }
}
