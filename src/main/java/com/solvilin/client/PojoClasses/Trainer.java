/*
 * Holds one feedback request, made of trainer, client and request ids, a date, a short message, a
 * scale and an array of question strings, all with plain getters and setters.
 */
package com.solvilin.client.PojoClasses;

public class Trainer {

    /**
     * Kept as a String like every other field except the question array; no parsing or range check
     * is done here.
     */
    private String feedback_scale;

    /**
     * The getter returns, and the setter stores, this same array reference, so changes made to the
     * array after setFeedback_questions are seen by every holder of it.
     */
    private String[] feedback_questions;

    private String request_date;

    private String trainer_id;

    private String short_message;

    private String client_id;

    /**
     * Null until set; equal ids across instances are not detected here.
     */
    private String reqid;

    public String getFeedback_scale ()
    {
        return feedback_scale;
    }

    public void setFeedback_scale (String feedback_scale)
    {
        this.feedback_scale = feedback_scale;
    }

    public String[] getFeedback_questions ()
    {
        return feedback_questions;
    }

    public void setFeedback_questions (String[] feedback_questions)
    {
        this.feedback_questions = feedback_questions;
    }

    public String getRequest_date ()
    {
        return request_date;
    }

    public void setRequest_date (String request_date)
    {
        this.request_date = request_date;
    }

    public String getTrainer_id ()
    {
        return trainer_id;
    }

    public void setTrainer_id (String trainer_id)
    {
        this.trainer_id = trainer_id;
    }

    public String getShort_message ()
    {
        return short_message;
    }

    public void setShort_message (String short_message)
    {
        this.short_message = short_message;
    }

    public String getClient_id ()
    {
        return client_id;
    }

    public void setClient_id (String client_id)
    {
        this.client_id = client_id;
    }

    public String getReqid ()
    {
        return reqid;
    }

    public void setReqid (String reqid)
    {
        this.reqid = reqid;
    }

    @Override
    public String toString()
    {
        // Builds a labelled one-line dump; null fields print as null.
        return "ClassPojo [feedback_scale = "+feedback_scale+", feedback_questions = "+feedback_questions+", request_date = "+request_date+", trainer_id = "+trainer_id+", short_message = "+short_message+", client_id = "+client_id+", reqid = "+reqid+"]";
    }
}
