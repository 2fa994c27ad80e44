/*
 * Reports network state to a listener from connectivity broadcasts. register keeps the context and
 * listener and subscribes the receiver. On each broadcast onReceive asks ConnectivityManager for
 * the active network afresh. unregister clears the saved context, which lets a repeated call
 * return early.
 */
package abs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Hears connectivity changes and tells its listener whether a network is up, whether it is a fast
 * one (Wi-Fi or a 3G/4G mobile network) and its ConnectivityManager type (-1 without network).
 */
public class NetworkReceiver extends BroadcastReceiver {

    private Context context;
    private OnNetworkListener listener;

    public void register(Context context, OnNetworkListener listener) {
        this.context = context;
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Safe to call twice: a receiver that is not registered is ignored.
     */
    public void unregister() {
        if (context == null) return;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is swallowed here.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
        }
        context = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener from register there is no one to tell, so the broadcast is ignored.
        if (listener == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // No active network, or one that is not connected, is reported as (false, false, -1).
            listener.onNetwork(false, false, -1);
            return;
        }
        // Wi-Fi counts as fast. Any type other than Wi-Fi or mobile, Ethernet for example, stays
        // slow because only the mobile branch below can change this.
        boolean fast = info.getType() == ConnectivityManager.TYPE_WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The five 2G subtypes listed are slow, and every other mobile subtype, unknown ones
            // included, counts as fast. For example, LTE gives true and EDGE gives false.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    fast = false;
                    break;
                default:
                    fast = true;
            }
        }
        // The third value is the ConnectivityManager TYPE_ constant, such as TYPE_WIFI or
        // TYPE_MOBILE.
        listener.onNetwork(true, fast, info.getType());
    }

    public interface OnNetworkListener {
        void onNetwork(boolean hasNetwork, boolean isFast, int networkType);
    }
}
