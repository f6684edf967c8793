package com.renratec.etsiptviptv.util;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What identifies this box to the provider.
 */
public class DeviceInfo {
    /** The wired, else the wireless MAC address; "" when neither can be read. */
    public static String readMacAddress() {
        // eth0 is tried first, so a box with both interfaces reports its wired address.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + name + "/address"))) {
                String mac = reader.readLine();
                // A blank first line counts as unreadable and falls through to the next interface.
                if (mac != null && !mac.trim().isEmpty()) return mac.trim();
            } catch (IOException e) {
                // this interface is absent; try the next
            }
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; callers always get a string.
        return id == null ? "" : id;
    }
}
