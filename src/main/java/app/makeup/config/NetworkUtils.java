/*
 * Collects the raw hardware addresses of the device's network interfaces.
 */
package app.makeup.config;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {
    public static List<byte[]> getMacAddresses() {
        ArrayList arrayList = new ArrayList();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces with no assigned addresses or whose name starts with "dummy" are
                // skipped, as are those reporting no hardware address.
                if (networkInterface.getInterfaceAddresses().size() != 0 && !networkInterface.getName().startsWith("dummy")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null) {
                        arrayList.add(hardwareAddress);
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
        }
        // Any exception is swallowed and yields null, which is distinct from the empty list
        // returned when no interface qualifies.
        return null;
    }
}
