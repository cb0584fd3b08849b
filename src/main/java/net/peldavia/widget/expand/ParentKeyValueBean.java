/*
 * Adds to KeyValueBean a flag saying whether an entry has a next level; ParentPopViewAdapter reads
 * it to show or hide the right arrow on that row.
 */
package net.peldavia.widget.expand;

public class ParentKeyValueBean extends KeyValueBean {
    protected boolean hasChild;

    public ParentKeyValueBean() {};

    public ParentKeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ParentKeyValueBean(String key, String value, boolean hasChild) {
        this.key = key;
        this.value = value;
        this.hasChild = hasChild;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }
}
