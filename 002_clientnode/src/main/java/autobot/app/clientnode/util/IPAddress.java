/*
 * Finds the address this node reports about itself.
 */
package autobot.app.clientnode.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IPAddress {

    private static Logger logger = LoggerFactory.getLogger(IPAddress.class);

    /**
     * The IPv4 address of the first interface that is up and not loopback, or the loopback
     * address when this machine has no other.
     */
    public static String getMyIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips interfaces that are down and loopback interfaces, so a real network
                // address is preferred.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over; the first IPv4 address on the first eligible
                    // interface wins.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            logger.error("Error reading network interfaces", e);
        }
        // Reached both when no interface has an IPv4 address and after a SocketException.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
