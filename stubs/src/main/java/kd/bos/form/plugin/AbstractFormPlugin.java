/* Stand-in of the host platform: a form plug-in; the host gives it its view and fires its events. */
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;

public abstract class AbstractFormPlugin {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public void afterBindData(EventObject e) {
    }
}
