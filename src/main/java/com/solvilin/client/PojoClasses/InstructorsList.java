/*
 * Wraps an ArrayList of InstructorsBO, null until set; the getter returns the stored list itself,
 * so edits through it reach this object.
 */
package com.solvilin.client.PojoClasses;

import java.util.ArrayList;

public class InstructorsList {

    private ArrayList<InstructorsBO> instructorsList;

    public ArrayList<InstructorsBO> getInstructorsList() {
        return instructorsList;
    }

    public void setInstructorsList(ArrayList<InstructorsBO> instructorsList) {
        this.instructorsList = instructorsList;
    }

}
