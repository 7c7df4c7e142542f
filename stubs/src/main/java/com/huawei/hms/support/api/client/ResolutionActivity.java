// Stand-in for the HMS screens behind a Status resolution (payment, sign-in): it answers at once with
// the result it was opened with (returnCode and, for a payment, the purchase data and its signature).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ResolutionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int returnCode = getIntent().getIntExtra("returnCode", -1);
        setResult(returnCode == 0 ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(getIntent()));
        finish();
    }
}
