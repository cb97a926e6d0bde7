package com.belvinex.shejiao.activity;

import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 用户主页：extra uid 的资料
 */
public class UsersHomeActivity extends BaseActivity {
}
