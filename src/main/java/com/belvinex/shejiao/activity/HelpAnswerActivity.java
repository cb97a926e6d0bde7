/*
 * Shows one help question's title and answer, both read from the Serializable problem extra;
 * nothing is loaded or edited.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.model.HelpProblemModel;

/**
 * 帮助中心的一个问题（extra problem）与它的解答
 */
public class HelpAnswerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_answer);
        // The cast means callers must put a HelpProblemModel under "problem".
        HelpProblemModel problem = (HelpProblemModel) getIntent().getSerializableExtra("problem");
        ((TextView) findViewById(R.id.title)).setText(problem.title);
        ((TextView) findViewById(R.id.answer)).setText(problem.answer);
    }
}
