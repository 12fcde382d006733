package com.solvilin.client.PojoClasses;

import java.io.Serializable;

/**
 * An instructor offered for a session request. Serializable because it is passed as the
 * "package1" extra. The id "-1" marks the "select instructor" placeholder row.
 */
public class InstructorsBO implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The spinner shows each instructor through toString, so this is the name alone.
     */
    @Override
    public String toString() {
        return name;
    }
}
