package net.md_5.bungee;

import java.io.File;
import java.net.InetAddress;
import java.util.logging.Logger;

import unnamed.XCordConfig;

/**
 * Stand-in for the BungeeCord proxy, the host program that loads the config class; the proxy is not
 * rebuilt here. It gives its logger and its own address, and its main does the proxy's part of a
 * start: it loads the config from the working directory.
 */
public class BungeeCord {
    private static final BungeeCord instance = new BungeeCord();

    /**
     * The proxy's own address; on this stand-in, this machine's loopback address.
     */
    public static String serverAddress = InetAddress.getLoopbackAddress().getHostAddress();

    private final Logger logger = Logger.getLogger("BungeeCord");

    public static BungeeCord getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public static void main(String[] args) {
        new XCordConfig();
        getInstance().getLogger().info("Loaded the config from " + new File("xcord.yml").getAbsolutePath());
    }
}
