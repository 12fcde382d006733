package com.solvilin.client.PojoClasses;

import java.io.Serializable;

/**
 * A session type offered for a request booking. template_id is sent back as "tplid".
 * Serializable because it is passed as the "package" extra.
 */
public class SessionTypeBO implements Serializable {

    private String title;
    private String template_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }
}
