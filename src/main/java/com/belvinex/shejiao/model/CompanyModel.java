package com.belvinex.shejiao.model;

/**
 * The company that runs the app.
 */
public class CompanyModel {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
