package net.md_5.bungee.netty;

import java.net.InetAddress;

/**
 * Replacement for the proxy's network pipeline helpers, which ship with the host program: only the
 * address check that the config calls.
 */
public class PipelineUtils {
    /**
     * False for loopback, site-local (private ranges), link-local, any-local and multicast
     * addresses, true otherwise.
     */
    public static boolean isPublicIP(InetAddress address) {
        return !(address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress()
                || address.isAnyLocalAddress() || address.isMulticastAddress());
    }
}
