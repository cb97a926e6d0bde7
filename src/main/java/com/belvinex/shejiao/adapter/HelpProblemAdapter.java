/*
 * Lists help center problems, one item_help_problem row per HelpProblemModel, showing only its
 * title in the title view.
 */
package com.belvinex.shejiao.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.HelpProblemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 帮助中心的问题
 */
public class HelpProblemAdapter extends BaseQuickAdapter<HelpProblemModel, BaseViewHolder> {

    public HelpProblemAdapter(@Nullable List<HelpProblemModel> data) {
        super(R.layout.item_help_problem, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HelpProblemModel item) {
        helper.setText(R.id.title, item.title);
    }
}
