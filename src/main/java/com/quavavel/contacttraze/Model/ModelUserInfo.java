/*
 * Holds a UserId, an id, an employee_name, a status string and a list of SampleEmployee entries.
 * The constructor sets only the first three, so status and data stay null until their setters run,
 * and getData returns null before setData.
 */
package com.quavavel.contacttraze.Model;

import java.util.ArrayList;

/**
 * Shares its simple name with the nested MasterFileDetails.ModelUserInfo, which holds only UserId,
 * so an import or qualified name has to pick between them.
 */
public class ModelUserInfo {
    public String UserId;
    public String id;
    public String employee_name;
    public String status;
    public ArrayList<SampleEmployee> data;

    public ModelUserInfo(String userId, String id, String employee_name) {
        UserId = userId;
        this.id = id;
        this.employee_name = employee_name;
    }

    public ArrayList<SampleEmployee> getData() {
        return data;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setData(ArrayList<SampleEmployee> data) {
        this.data = data;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
