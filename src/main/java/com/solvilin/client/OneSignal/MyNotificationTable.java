/*
 * Holds nine boolean flags for Jackson: myschdule, chat, billing, profile, classs, workshop,
 * session, packages and about, each with an is-getter and a setter. Primitive booleans default to
 * false, so a flag missing from the JSON reads the same as one sent as false. Unknown properties
 * are ignored.
 */
package com.solvilin.client.OneSignal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyNotificationTable {

    /**
     * The fields are package-private, which Jackson's default visibility doesn't detect, so
     * binding goes through these accessors. Jackson takes the property name from the is- and set-
     * names, so the JSON key is myschdule exactly as spelled here.
     */
    public boolean isMyschdule() {
        return myschdule;
    }

    public void setMyschdule(boolean myschdule) {
        this.myschdule = myschdule;
    }

    boolean myschdule;

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    boolean chat;

    public boolean isBilling() {
        return billing;
    }

    public void setBilling(boolean billing) {
        this.billing = billing;
    }

    boolean billing;

    public boolean isProfile() {
        return profile;
    }

    public void setProfile(boolean profile) {
        this.profile = profile;
    }

    boolean profile;

    /**
     * Renaming this accessor pair would rename the bound JSON key, so classs has to match the key
     * the JSON actually sends.
     */
    public boolean isClasss() {
        return classs;
    }

    public void setClasss(boolean classs) {
        this.classs = classs;
    }

    boolean classs;

    public boolean isWorkshop() {
        return workshop;
    }

    public void setWorkshop(boolean workshop) {
        this.workshop = workshop;
    }

    boolean workshop;


    public boolean isSession() {
        return session;
    }

    public void setSession(boolean session) {
        this.session = session;
    }

    boolean session;

    public boolean isPackages() {
        return packages;
    }

    public void setPackages(boolean packages) {
        this.packages = packages;
    }

    boolean packages;

    public boolean isAbout() {
        return about;
    }

    public void setAbout(boolean about) {
        this.about = about;
    }

    boolean about ;



}
