/* Stand-in of the host platform: the form a plug-in works on. */
package kd.bos.form;

public interface IFormView {

    Object getControl(String key);

    void showForm(FormShowParameter parameter);

    void showSuccessNotification(String message);
}
