/*
 * Collects feedback text. The button shows an error toast if the field is empty; otherwise it
 * shows a thank-you toast and closes the screen.
 */
package com.belreno.toutiao.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belreno.toutiao.R;
import com.belreno.toutiao.module.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        Button button = findViewById(R.id.feed_back_btn);
        EditText et = findViewById(R.id.feed_back_et);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected; text made only of spaces passes.
                if (et.getText().toString().isEmpty()) {
                    // Toast text: feedback must not be empty.
                    Toast.makeText(FeedBackActivity.this, "反馈信息不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Toast text: thanks for your feedback, it will be handled soon.
                Toast.makeText(FeedBackActivity.this, "谢谢你的反馈, 我们会尽快处理", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public int preferredStatusBarStyle() {
        return 2;
    }
}
