/* Stand-in of the host platform: a list column whose text a plug-in computes. */
package kd.bos.entity.list.column;

public class DynamicTextColumnDesc extends TextColumnDesc {

    public DynamicTextColumnDesc(String key) {
        super(key);
    }
}
