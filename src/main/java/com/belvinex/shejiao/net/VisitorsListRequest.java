/*
 * Posts page and pageSize to /users/visitors and decodes the answer's data into one
 * VisitorsDataModel rather than a bare list.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.VisitorsDataModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 来访的人，最近的在前；page 从 0 开始
 */
public class VisitorsListRequest extends BaseRequest<VisitorsDataModel> {

    public VisitorsListRequest() {
        super(VisitorsDataModel.class);
    }

    public Call request(int page, int pageSize) {
        // For page 1 and pageSize 20 the form is page=1&pageSize=20.
        return post("/users/visitors", "page", page, "pageSize", pageSize);
    }
}
