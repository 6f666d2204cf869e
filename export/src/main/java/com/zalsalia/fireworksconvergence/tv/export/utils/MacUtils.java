package com.zalsalia.fireworksconvergence.tv.export.utils;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * The TV box's MAC address, by which the store backend knows the device.
 */
public class MacUtils {

    /**
     * The MAC of eth0, else of wlan0, as upper-case hex pairs joined by ':'; empty when neither
     * has one.
     */
    public static String getMacAddr() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length != 0) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        if (mac.length() != 0) {
                            mac.append(':');
                        }
                        mac.append(String.format("%02X", b & 0xff));
                    }
                    return mac.toString();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
