package wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

/**
 * Joins a Wi-Fi network through WifiManager: the device access point during provisioning, then the
 * home network again. The join itself completes in the background; callers wait a few seconds.
 */
public class WifiConnector {
    private WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * type 0 joins an open network; any other type uses password as the WPA/WPA2 passphrase. When
     * the network cannot be added nothing else happens. The handler is not used.
     */
    public void connect(Handler handler, String ssid, String password, int type) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId < 0) {
            return;
        }
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}
