/*
 * Maps the active network's ConnectivityManager type onto this class's three codes.
 */
package com.cydevex.map.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is on.
 */
public class NetUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // -1 stands for no active network and matches neither type.
        int type = activeNetwork == null ? -1 : activeNetwork.getType();
        // Any other type also counts as not connected; TYPE_ETHERNET, for example, gives 0.
        return type == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI
                : type == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_NOT_CONNECTED;
    }
}
