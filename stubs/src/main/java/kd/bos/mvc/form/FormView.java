/* Stand-in of the host platform: a form on screen; it prints what the host would show. */
package kd.bos.mvc.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

public class FormView implements IFormView {

    private final Map<String, Object> controls = new HashMap<>();

    public void addControl(String key, Object control) {
        controls.put(key, control);
    }

    @Override
    public Object getControl(String key) {
        return controls.get(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        System.out.println("opens " + parameter);
    }

    @Override
    public void showSuccessNotification(String message) {
        System.out.println("notification: " + message);
    }
}
