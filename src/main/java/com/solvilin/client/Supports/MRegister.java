package com.solvilin.client.Supports;

/**
 * Gson model of the register reply: {"success":..,"data":{"email":..}} on success, or
 * {"success":false,"error":{"email_exists":..}} when the email is already registered.
 */
public class MRegister {

    private boolean success;

    private DataBean data;

    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /**
     * The registered account; only its email is read.
     */
    public static class DataBean {

        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * The failure message shown to the user.
     */
    public static class ErrorBean {

        private String email_exists;

        public String getEmail_exists() {
            return email_exists;
        }

        public void setEmail_exists(String email_exists) {
            this.email_exists = email_exists;
        }
    }
}
