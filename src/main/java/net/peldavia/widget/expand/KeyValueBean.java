package net.peldavia.widget.expand;

/**
 * One entry of a drop-down list: the key goes back to the caller, the value is shown.
 */
public class KeyValueBean {
    protected String key;
    protected String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
