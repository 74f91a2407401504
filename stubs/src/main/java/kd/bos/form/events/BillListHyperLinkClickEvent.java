/* Stand-in of the host platform: a click on a link in a list cell. */
package kd.bos.form.events;

public class BillListHyperLinkClickEvent extends HyperLinkClickEvent {

    public BillListHyperLinkClickEvent(Object source) {
        super(source);
    }
}
