/* Stand-in of the host platform: what a plug-in asks the host to open. */
package kd.bos.form;

public class FormShowParameter {

    private String formId;
    private final OpenStyle openStyle = new OpenStyle();

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }
}
