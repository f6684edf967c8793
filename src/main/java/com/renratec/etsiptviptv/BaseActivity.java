/*
 * Base activity that applies a user-chosen text size: each call to `getResources` rewrites the
 * font scale from the `tv_size` preference before returning the resources.
 */
package com.renratec.etsiptviptv;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

public class BaseActivity extends AppCompatActivity {
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The default "1" gives scale 1.0. A value that is not numeric makes `parseInt` throw
        // `NumberFormatException`.
        String size = Prefs.getStringOrDefault("tv_size", "1");
        int sizeInt = Integer.parseInt(size);
        // Mapping: 0 gives 0.9, 1 gives 1.0, 2 gives 1.3 and 3 gives 1.6; any other number keeps
        // the current scale.
        if (sizeInt == 0) {
            config.fontScale = 0.9f;
        } else if (sizeInt == 1) {
            config.fontScale = 1.0f;
        } else if (sizeInt == 2) {
            config.fontScale = 1.3f;
        } else if (sizeInt == 3) {
            config.fontScale = 1.6f;
        }
        // The configuration object is changed in place and pushed back into the resources on every
        // call.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
