/*
 * Sends no parameters to "/app/company". The answer is parsed into a CompanyModel, whose one field
 * is the company name.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.CompanyModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 运营公司的信息
 */
public class CompanyInfoRequest extends BaseRequest<CompanyModel> {

    public CompanyInfoRequest() {
        super(CompanyModel.class);
    }

    public Call request() {
        return post("/app/company");
    }
}
