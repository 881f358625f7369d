/*
 * Holds an employee's id and name as two public String fields with matching getters and setters.
 */
package com.quavavel.contacttraze.Model;

public class SampleEmployee {

    public String id;
    public String employee_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }
}
