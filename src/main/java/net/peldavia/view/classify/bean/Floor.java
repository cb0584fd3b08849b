package net.peldavia.view.classify.bean;

import java.io.Serializable;

/**
 * A floor of a building as passed to the classify screen: its uuid and name.
 */
public class Floor implements Serializable {

    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
