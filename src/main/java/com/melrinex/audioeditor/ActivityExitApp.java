package com.melrinex.audioeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Exit confirmation shown on Back from the home screen. Confirm returns RESULT_OK, which closes
 * the home screen; cancel and Back return RESULT_CANCELED and keep it.
 */
public class ActivityExitApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_app);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
