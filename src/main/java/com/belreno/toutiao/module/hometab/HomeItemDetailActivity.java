/*
 * Activity that only runs the base class's onCreate and sets no content of its own.
 */
package com.belreno.toutiao.module.hometab;

import android.os.Bundle;

import com.belreno.toutiao.module.base.BaseActivity;

public class HomeItemDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
