/*
 * Loads the proxy's protection settings from xcord.yml into fields in a single constructor pass,
 * then hands them out through getters. When the file does not exist yet, it first probes for ipset
 * through sudo and may try to install it. The probe result becomes the default for the three
 * ipset-related flags. Most values are read directly with a default under dotted key prefixes.
 * Some lists are parsed into version multipliers, a metric list, address and name sets, lowercased
 * country codes and two prebuilt chat packets. Missing webhook JSON templates are written beside
 * the config, and the comment writer saves last. Within this class only addIgnoredAddress changes
 * state after construction.
 */
package unnamed;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.minebuilders.xcordapi.DiscordWebhook;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.md_5.bungee.conf.YamlConfig;
import net.md_5.bungee.netty.PipelineUtils;
import net.md_5.bungee.protocol.DefinedPacket;
import net.md_5.bungee.protocol.packet.Chat;

/**
 * Every setting is read once, in the constructor, and never re-read. Picking up edits to the file
 * means building a new instance.
 */
public class XCordConfig {
    /**
     * Falls back to a placeholder string when the key is absent, and nothing in this class checks
     * its format.
     */
    private final String licenseKey;

    /**
     * The path is relative, so it resolves against the process working directory. It is declared
     * before config because field initializers run in textual order; if the two were swapped,
     * YamlConfig would receive null.
     */
    private final File configFile = new File("xcord.yml");
    /**
     * Used only inside the constructor. Every setting is copied out of it, so later changes to it
     * would not reach the getters.
     */
    private final YamlConfig config = new YamlConfig(configFile);

    private final boolean prePEnabled;
    private final int initialTimeout, baseTick, kickTimeout, compressionStrength, newConnectionSpeedThreshold, minimumNameLength;
    private final boolean onlyBlacklistPacketErrors;

    private final boolean mergedEncodingPipeline, ignoreScoreboards, dontCopyPackets, tcpFastOpenServers, tcpFastConnectClients, optimizedTimeoutHandler;

    /**
     * blacklistUseIpset takes its default from the ipset probe, so on a first run it is true only
     * when the probe found a working ipset.
     */
    private final boolean sharedBlacklistEnabled, blacklistUseIpset, antiDdosBlacklist;
    private final int sharedUpdateInterval, improbableBufferMaxViolations;

    private final boolean duringLoginEnabled, duringGameplayEnabled;
    private final int duringLoginInitialBuffer;

    private final int duringLoginMaxBytes, duringLoginMaxPackets, duringGameplayMaxBytes, duringGameplayMaxPackets;
    /**
     * Filled from the during-gameplay version list and read only by getMaxBytesForVersion. 1.0 is
     * passed to the ThresholdMap constructor.
     */
    private final ThresholdMap<Double> antiBotVersionMultipliers = new ThresholdMap<>(1.0D);
    /**
     * Filled from the exploit-monitor version list with the same parsing as the gameplay map, and
     * handed out whole by getExploitVersionMultipliers.
     */
    private final ThresholdMap<Double> exploitVersionMultipliers = new ThresholdMap<>(1.0D);

    private final boolean dosIpFilterEnabled, dosIpFilterUseIpset;
    private final int dosUpdateInterval, dosEnableAtConnectionsPerSecond;

    private final boolean printStatsToConsole;

    private final String f3DisplayName;

    private final boolean passthroughEnabled, cachePingMotd, onlyCacheDuringBotAttack, disableLegacyPings, blackboxApiEnabled,
            autoWhitelistHaproxy, autoWhitelistSwappedIps;

    /**
     * Stored as a long, but read with getInt, so a configured value cannot exceed the int range.
     */
    private final long cacheMilliseconds;
    private final int payloadChannelLimit;

    private final boolean appearAsWaterfall, alwaysCheckNameCharacters, countryBlockerEnabled;
    /**
     * Holds lowercase codes when the country blocker is enabled and an empty array otherwise, so
     * callers never see null.
     */
    private final String[] blockedIsoCodes;
    private final boolean dynamicallyResolveServerAddresses, alwaysFireQuitEvent, linuxSocketEnabled, linuxSocketDuringAttackOnly;
    private final int requiredConnectionRate;
    private final boolean detectSuspiciousMss, detectNonWindows, detectSuspicious, detectProxiesAndVps, lowerThresholdsInsteadOfBlacklist,
            excessiveLogging, supportIpv6, skipInitialConnectionChecks;

    private final boolean memoryLeakMonitor, passiveMemoryLeakMonitor, discordWebhookAlerts, publishAttackStatsToWeb, advancedLobbyAggressive;
    private final int verifyMaxWaitTime;

    final private String webhookAttackStartFile, webhookAttackEndFile;

    /**
     * Built once from the legacy-coded text, and the same array is returned on every call.
     */
    private final BaseComponent[] successfulVerifyKickMessage;

    /**
     * Widened from an int read, like cacheMilliseconds, so values above 2147483647 cannot be
     * configured.
     */
    private final long whitelistSaveInterval;

    //XCord Alerting
    private final List<AlertMetric> trackedMetrics = new ArrayList<>();

    private final int disableChecksTime;

    /**
     * The whitelist timings here are int reads. whitelist-survive-time is documented in
     * milliseconds, so its largest value, 2147483647, is about 24.8 days.
     */
    private final int timeToWhitelist, whitelistSurviveTime, whitelistPurgeInterval, timeGroupingTick,
            antiBotDeactivateDelay, antiBotActivateConnections, speedyLoginMaxPerTick,
            speedyLoginBlacklistViolations, speedyConnectionMaxPerTick, speedyConnectionBlacklistViolations,
            prePDelay, prePBlacklistViolations, blacklistResetTime, chatForceDelay;

    /**
     * forcedOff is assigned false in the constructor and has no config key.
     */
    private final boolean linuxCheck, chatCheck, dnsCheck, dnsCheckIsStrict, forcedOff;

    private final int ipTrackingTimeout;
    //Unstable check vars
    private final boolean unstableCheckEnabled, unstableDelayKickForReason, strangeNameEnabled;
    private final int unstableLatencyThreshold;

    //Strange name vars
    private final int strangeNameRandomNumberCount, strangeNameRandomCapitalCount,
            unstableBlacklistViolations, strangeNameBlacklistViolations;

    //Timeout flood prevention settings
    private final boolean timeoutFloodEnabled;
    private final int timeoutFloodBlacklistViolations;
    /**
     * A long that is filled through getInt, so the int range limits it.
     */
    private final long timeoutFloodTimeBetween;

    //Name-pattern check
    private final boolean namePatternEnabled;
    /**
     * The only setting in this class read with getDouble. Its default is 0.4.
     */
    private final double minimumMatchPercent;
    private final int namePatternBlacklistViolations;

    //Anti-hang
    private final boolean antiHangEnabled, antiHangOnlyDuringAttack;
    private final int antiHangForceTimeoutTime;

    private final boolean sameLengthOnly;
    private final int namePatternMinimumNameLength, nameHistoryLength;

    //IP spoofer
    private final boolean spoofListedUserIps;
    private final boolean logOnSpoof;
    private final String changeIpTo;
    /**
     * Names are stored exactly as written, so matching against this set is case-sensitive.
     */
    private final Set<String> spoofedUsers = new HashSet<>();

    //Ipset
    private final boolean ipsetBlacklisting;

    /**
     * The maximum amount of bytes a packet can be.
     */
    private final int maxPacketBytes;
    /**
     * The maximum amount of packet bytes allowed per tick.
     */
    private final int packetBytesPerTickLimit;
    /**
     * The maximum amount of packets allowed per tick.
     */
    private final int packetsPerTickLimit;
    /**
     * The maximum amount of chat messages or commands allowed to be sent in a single tick.
     */
    private final int maxChatOrCommandsPerTick;
    /**
     * The maximum amount of custom payload bytes allowed per tick.
     */
    private final int payloadBytesPerTickLimit;
    /**
     * The number of exceptions allowed before a kick.
     */
    private final int exceptionsBeforeKick;
    /**
     * Anti-exploit monitor
     */
    private final boolean exploitMonitorEnabled;
    private final boolean filterTabExpressions;
    private final int expressionFilterScore;

    /**
     * Set to true to output downstream errors. Good for debugging.
     */
    private final boolean outputDownstreamErrors;
    private final boolean debugMode;
    private final int bootDelaySeconds;
    private final boolean logBlacklist;
    /**
     * Starts with capacity 50. It holds the configured entries, the server's own address, and
     * anything added at runtime.
     */
    private final Set<String> ignoredAddresses = new HashSet<>(50);
    /**
     * The only non-final setting. addIgnoredAddress sets it to true, which also activates every
     * entry loaded from the file.
     */
    private boolean ignoreAddressesEnabled;
    private final int tickLengthMs, threadPoolSize;
    private final boolean loginAntiVpnEnabled;
    /**
     * ASN and country entries are kept as each entry's toString with no case change. By contrast,
     * blockedIsoCodes are lowercased.
     */
    private final Set<String> blockedAsns = new HashSet<>(), blockedCountries = new HashSet<>();

    private final Set<String> unusedBlockedSet = new HashSet<>();

    //ProxyChecker info
    private final boolean proxycheckerEnabled;
    /**
     * The arguments default contains a {name} token and the key defaults to an empty string. No
     * substitution or check happens here.
     */
    private final String proxycheckerKey, proxycheckerArguments;

    //Iphub info
    private final boolean iphubEnabled;
    private final String iphubKey;
    private final boolean logNonCacheDetection;

    //Save and purge intervals
    private final int saveInterval, purgeInterval;
    /**
     * A long filled by an int read, so it is capped at 2147483647.
     */
    private final long purgeAge;

    private final boolean verifyV2Enabled;
    private final int verifyMaxViolations;

    //Proxy checks
    private final boolean proxyCheck1Enabled;
    private final boolean proxyCheck2Enabled, ignoreGeyser;
    private final boolean verifyPackets, verifyBrand;

    private final int proxyCheck1Leniency, proxyCheck2MaxAttempts, proxyCheck2IgnoreBelowPing,
            glitchAggressiveness, proxyCheck2Interval;

    private final boolean ignoreLegacy;
    private final int proxyCheck2Leniency;
    private final boolean ignore116Plus;
    private final int maxPing, maxCheckTime;

    private final boolean logFilterEnabled;

    /**
     * An ArrayList, so repeated names in the file stay as duplicates in config order.
     */
    private final List<String> logFilteredNames = new ArrayList<>();

    private final boolean initialCheckEnabled, initialCheckCacheOnly, initialCheckOnlyDuringAttack,
            blacklistOnDetection, onlyBlacklistOnDetectionDuringAttack;

    private final boolean fix17KickWhen18Joins;

    private final boolean advancedLobbyEnabled, testCollision, glitchCheckEnabled;
    private final int verifyMaxAttempts;
    /**
     * Each packet is built once by toChatPacket, and the same instance is shared by every caller
     * of its getter.
     */
    private final DefinedPacket verifyingMessage, verifiedMessage;

    /**
     * Order matters in three places. File existence is sampled before load. The ipset probe runs
     * before any ipset default is read. The comment writer saves only after every addComment call.
     * Errors from the probe, template writing and save are printed and swallowed, so construction
     * still finishes. A bad multiplier entry skips only that entry.
     */
    public XCordConfig() {
        // Sampled before config.load so it reflects whether the file existed at startup. It
        // decides whether the ipset probe runs at all.
        boolean xCordConfigExists = configFile.isFile();

        // Collects header lines and per-key comments while the values below are read. Nothing goes
        // to disk until save is called at the end.
        ConfigWriter configWriter = new ConfigWriter(
                "# Learn about proper configuration setup through the official XCord discord",
                "# In the 'xcord-config-help' channel",
                "# Maximizing XCord's full potential will require some configuration since all servers are a bit different"
        );
        // Must run before any get call, since every read below looks up the loaded data.
        config.load(false);

        String generalPrefix = "general.";

        // Stays false whenever the file already exists, because the probe is skipped. On later
        // runs, any ipset key missing from the file therefore defaults to false.
        boolean serverHasIpset = false;
        if (!xCordConfigExists) {
            try {
                // Runs ipset with no arguments under sudo, with stderr merged into the result so
                // error text is visible. The 3000 is the timeout passed to ProcessUtil.
                String result = ProcessUtil.run(new ProcessBuilder("sudo", "ipset").redirectErrorStream(true), 3000);
                // If the output contains "pass" in any letter case, the install attempt and the
                // second probe are skipped, and serverHasIpset stays false.
                if (!result.toLowerCase().contains("pass")) {
                    //ipset called without arguments answers "No command specified" when it is installed
                    serverHasIpset = result.contains("No command specified");
                    // The install runs through both apt-get and yum, one after the other, each
                    // with a 5000 timeout, and their output is discarded. The re-probe below then
                    // decides the result.
                    if (!serverHasIpset) {
                        BungeeCord.getInstance().getLogger().info("IPSet is not enabled on this system. Attempting to install...");
                        ProcessUtil.run(new ProcessBuilder("sudo apt-get install ipset -y".split(" ")).redirectErrorStream(true), 5000);
                        ProcessUtil.run(new ProcessBuilder("sudo yum install ipset -y".split(" ")).redirectErrorStream(true), 5000);
                    }
                    // Probes again after the install attempt with a shorter 2000 timeout. This
                    // overwrites the first result, so an ipset installed just now counts.
                    serverHasIpset = ProcessUtil.run(new ProcessBuilder("sudo", "ipset").redirectErrorStream(true), 2000).contains("No command specified");
                    if (!serverHasIpset) {
                        System.out.println("Warning: IPSet is either not installed, or XCord does not have ROOT access.");
                        System.out.println("Warning: For maximum protection, IPSet comes highly recommended.");
                    }
                }
            } catch (Exception e) {
                // If an exception is thrown partway, serverHasIpset keeps whatever was assigned
                // before the throw, and the constructor carries on.
                e.printStackTrace();
            }
        }

        configWriter.addComment("license-key:", "#Get the license from joining XCord's discord server, and messaging the bot your PayPal email.");
        // From here on, each field is read with its default, so a missing key never leaves a field
        // unset.
        this.licenseKey = config.getString(generalPrefix + "license-key", "Get_License_From_Discord");

        this.f3DisplayName = config.getString(generalPrefix + "f3-display-name", "XCord");
        this.alwaysCheckNameCharacters = config.getBoolean(generalPrefix + "always-check-allowed-name-characters", true);
        this.dynamicallyResolveServerAddresses = config.getBoolean(generalPrefix + "dynamically-resolve-server-addresses", true);

        this.initialTimeout = config.getInt(generalPrefix + "initial-timeout", 12000);

        this.baseTick = config.getInt(generalPrefix + "base-tick", 1000);

        this.kickTimeout = config.getInt(generalPrefix + "kick-timeout", 6000);

        this.compressionStrength = config.getInt(generalPrefix + "compression-strength", -1);

        this.newConnectionSpeedThreshold = config.getInt(generalPrefix + "new-connection-speed-threshold", 50000);
        this.minimumNameLength = config.getInt(generalPrefix + "minimum-name-length", 2);
        this.onlyBlacklistPacketErrors = config.getBoolean("only-blacklist-packet-errors-during-attack", true);


        String performancePrefix = "performance-optimizations.";
        configWriter.addComment("performance-optimizations:", "#Some of these options may be incompatible with plugins such as ViaVersion, Protocolize, etc");
        this.mergedEncodingPipeline = config.getBoolean(performancePrefix + "use-merged-encoding-pipeline", false);
        this.ignoreScoreboards = config.getBoolean(performancePrefix + "ignore-scoreboards-and-disable-scoreboard-api", false);
        this.dontCopyPackets = config.getBoolean(performancePrefix + "dont-copy-packets", false);
        this.tcpFastOpenServers = config.getBoolean(performancePrefix + "use-tcp-fast-open-on-servers", true);
        this.tcpFastConnectClients = config.getBoolean(performancePrefix + "use-tcp-fast-connect-on-clients", true);
        this.optimizedTimeoutHandler = config.getBoolean(performancePrefix + "use-optimized-timeout-handler", true);

        String sharedBlacklistPrefix = "shared-global-blacklist.";
        this.sharedBlacklistEnabled = config.getBoolean(sharedBlacklistPrefix + "enabled", true);
        this.sharedUpdateInterval = config.getInt(sharedBlacklistPrefix + "update-database-interval-seconds", 3600);
        // All three ipset flags, here, in dos-ip-filter and in security-manager, share the probe
        // result as their default.
        this.blacklistUseIpset = config.getBoolean(sharedBlacklistPrefix + "use-ipset", serverHasIpset);

        String antiDdosPrefix = "anti-ddos.";
        this.antiDdosBlacklist = config.getBoolean(antiDdosPrefix + "blacklist", true);
        this.improbableBufferMaxViolations = config.getInt(antiDdosPrefix + "improbable-buffer-max-violations", 10);

        String duringLoginPrefix = "anti-ddos.during-login.";
        this.duringLoginEnabled = config.getBoolean(duringLoginPrefix + "enabled", true);
        this.duringLoginInitialBuffer = config.getInt(duringLoginPrefix + "initial-buffer-limit-bytes", 2000);
        this.duringLoginMaxBytes = config.getInt(duringLoginPrefix + "max-bytes-per-second", 50000);
        this.duringLoginMaxPackets = config.getInt(duringLoginPrefix + "max-packets-per-second", 500);

        String duringGameplayPrefix = "anti-ddos.during-gameplay.";
        configWriter.addComment("during-gameplay:", "#Very similar to the exploit-monitor. If you enable this and get false kicks, raise each field by 1.5x");
        this.duringGameplayEnabled = config.getBoolean(duringGameplayPrefix + "enabled", false);
        this.duringGameplayMaxBytes = config.getInt(duringGameplayPrefix + "max-bytes-per-second", 250000);
        this.duringGameplayMaxPackets = config.getInt(duringGameplayPrefix + "max-packets-per-second", 1250);
        // Each entry has the form "protocol: multiplier". The default list maps 107 to 1.25 and
        // 315 to 1.75.
        for (Object o : config.getList(duringGameplayPrefix + "version-allowed-threshold-multiplier", Lists.newArrayList("107: 1.25", "315: 1.75"))) {
            try {
                // Trimming and removing every space turns "107: 1.25" into "107:1.25", which
                // splits into "107" and "1.25".
                String[] split = o.toString().trim().replace(" ", "").split(":");
                // A non-numeric part throws NumberFormatException, and an entry without a colon
                // throws ArrayIndexOutOfBoundsException on split[1]. In "107:1.25:3" the third
                // part is ignored.
                antiBotVersionMultipliers.put(Integer.parseInt(split[0]), Double.parseDouble(split[1]));
            } catch (Exception e) {
                // The bad entry is logged and skipped, and the rest of the list is still parsed.
                System.out.println("Failed to parse: 'version-allowed-threshold-multiplier' entry: " + o.toString());
            }
        }

        String dosIpFilterPrefix = "anti-ddos.dos-ip-filter.";
        this.dosIpFilterEnabled = config.getBoolean(dosIpFilterPrefix + "enabled", true);
        this.dosUpdateInterval = config.getInt(dosIpFilterPrefix + "update-database-interval-seconds", 3600);
        this.dosIpFilterUseIpset = config.getBoolean(dosIpFilterPrefix + "use-ipset", serverHasIpset);
        this.dosEnableAtConnectionsPerSecond = config.getInt(dosIpFilterPrefix + "enable-at-this-connections-per-second", 100);


        String alertingPrefix = "anti-bot.alerting.";
        this.printStatsToConsole = config.getBoolean(alertingPrefix + "print-stats-to-console", true);
        // The metric names default to four entries when the key is absent.
        for (Object o : config.getList(alertingPrefix + "tracked-metrics", Arrays.asList("CONNECTION_RATE", "CPU", "BLACKLISTS", "TRACKING_IPS"))) {
            // Unknown names come back as null and are dropped without a message.
            AlertMetric metric = AlertMetric.fromName(o.toString());
            if (metric != null) {
                // Removing before adding keeps each metric once, at the position of its last
                // occurrence. For example, CPU, BLACKLISTS, CPU becomes BLACKLISTS, CPU.
                trackedMetrics.remove(metric);
                trackedMetrics.add(metric);
            }
        }
        this.discordWebhookAlerts = config.getBoolean(alertingPrefix + "discord-webhook-alerts", false);
        this.publishAttackStatsToWeb = config.getBoolean(alertingPrefix + "publish-attack-stats-to-web", true);
        // These two paths are configurable and relative by default. The same values are also
        // returned to callers through the getters below.
        this.webhookAttackStartFile = config.getString(alertingPrefix + "webhook-botattack-start-file", "xcord_webhook_attackstart.json");
        this.webhookAttackEndFile = config.getString(alertingPrefix + "webhook-botattack-end-file", "xcord_webhook_attackend.json");
        // The attack templates go to the paths read just above; the example keeps its fixed name. A
        // file that already exists is left untouched, so user edits survive restarts.
        writeWebhookTemplate(webhookAttackStartFile, "XCord detected a bot attack!", "Your server is currently under attack. Check the logs for further info", false);
        writeWebhookTemplate(webhookAttackEndFile, "Bot attack subsided", "The attack appears to be over. Stats: {stat_url} Total connections: {total-connections}", false);
        // With the example flag set, writeWebhookTemplate never reads the title or description, so
        // the empty strings passed here have no effect.
        writeWebhookTemplate("xcord_webhook_example.json", "", "", true);

        // The list of valid types is generated from AlertMetric.values(), so the help text follows
        // that type's constants.
        configWriter.addComment("tracked-metrics:", "#What should be tracked? Valid types: " + Arrays.toString(AlertMetric.values()));

        String passthroughPrefix = "anti-bot.passthrough-verify-then-reconnect.";
        this.passthroughEnabled = config.getBoolean(passthroughPrefix + "enabled", true);
        // The '&' codes are turned into section-sign codes before parsing. In the default message,
        // "&a" makes the text green.
        this.successfulVerifyKickMessage = TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', config.getString(passthroughPrefix + "successful-verify-kick-message", "&aYour connection has been verified! Please re-connect.")));

        String verifyV2Prefix = "anti-bot.verifyV2.";
        configWriter.addComment("verifyV2:", "#Powerful, highly configurable, spoofed lobby check where", "#XCord performs various checks to validate whether the user is a bot or not");
        this.verifyV2Enabled = config.getBoolean(verifyV2Prefix + "enabled", true);
        this.ignoreGeyser = config.getBoolean(verifyV2Prefix + "ignore-geyser", true);
        this.verifyPackets = config.getBoolean(verifyV2Prefix + "verify-packets", true);
        this.verifyBrand = config.getBoolean(verifyV2Prefix + "verify-brand", true);
        this.verifyMaxViolations = config.getInt(verifyV2Prefix + "max-violations-for-blacklist", 3);
        this.maxPing = config.getInt(verifyV2Prefix + "max-ping", 2000);
        this.maxCheckTime = config.getInt(verifyV2Prefix + "max-check-time", 30000);
        this.ignore116Plus = config.getBoolean(verifyV2Prefix + "ignore-1-16-plus-versions", false);

        // Joining the two literals gives the key "anti-bot.verifyV2.config-stage.max-wait-time".
        this.verifyMaxWaitTime = config.getInt("anti-bot.verifyV2.config-stage." + "max-wait-time", 6000);

        String blockProxiesPrefix = "anti-bot.verifyV2.block-potential-proxies.";
        configWriter.addComment("block-potential-proxies:", "#XCord will use special networking techniques to figure out whether a connection may be a proxy (No database)");
        configWriter.addComment("proxy-check-1:", "#Powerful check, but may false on phone connections");
        configWriter.addComment("proxy-check-2:", "#Picks up most proxies, but may false-kick super laggy players (Rare, but they can always re-join!)");
        // These nested suffixes extend blockProxiesPrefix. For example, the first read resolves to
        // "anti-bot.verifyV2.block-potential-proxies.proxy-check-1.enabled".
        this.proxyCheck1Enabled = config.getBoolean(blockProxiesPrefix + "proxy-check-1.enabled", false);
        this.proxyCheck1Leniency = config.getInt(blockProxiesPrefix + "proxy-check-1.leniency", 127);
        this.proxyCheck2Enabled = config.getBoolean(blockProxiesPrefix + "proxy-check-2.enabled", true);
        this.ignoreLegacy = config.getBoolean(blockProxiesPrefix + "proxy-check-2.ignore-legacy", false);
        this.proxyCheck2Leniency = config.getInt(blockProxiesPrefix + "proxy-check-2.leniency", 20);
        this.proxyCheck2MaxAttempts = config.getInt(blockProxiesPrefix + "proxy-check-2.max-attempts", 40);
        this.proxyCheck2IgnoreBelowPing = config.getInt(blockProxiesPrefix + "proxy-check-2.ignore-below-this-ping", 10);
        this.proxyCheck2Interval = config.getInt(blockProxiesPrefix + "proxy-check-2.interval", 50);
        configWriter.addComment("ignore-legacy:", "#Pre-1.8 builds are a bit more unstable, and may false more. Ignore?");


        String advancedLobbyPrefix = "anti-bot.verifyV2.advanced-lobby-check.";
        configWriter.addComment("advanced-lobby-check:", "#Fall + Gravity + Collision check. Very good against almost all bots");
        this.advancedLobbyEnabled = config.getBoolean(advancedLobbyPrefix + "enabled", true);
        this.advancedLobbyAggressive = config.getBoolean(advancedLobbyPrefix + "aggressive", true);

        // The list is copied into a String[] and turned into one chat packet, one entry per line.
        // The default is a single line.
        this.verifyingMessage = toChatPacket(config.getList(advancedLobbyPrefix + "verifying-message", new ArrayList<>(Collections.singletonList("&f&lXCORD&7\u00bb &6Verifying your Minecraft client..."))).toArray(new String[0]));
        this.verifiedMessage = toChatPacket(config.getList(advancedLobbyPrefix + "verified-message", new ArrayList<>(Collections.singletonList("&f&lXCORD&7\u00bb &aYou've been successfully verified!"))).toArray(new String[0]));
        this.verifyMaxAttempts = config.getInt(advancedLobbyPrefix + "max-attempts", 2);
        this.testCollision = config.getBoolean(advancedLobbyPrefix + "test-collision", true);

        String glitchCheckPrefix = "anti-bot.verifyV2.advanced-lobby-check.glitch-check.";
        this.glitchCheckEnabled = config.getBoolean(glitchCheckPrefix + "enabled", true);
        this.glitchAggressiveness = config.getInt(glitchCheckPrefix + "aggressiveness", 40);


        //Regular anti-bot settings
        String antiBotKeyPrefix = "anti-bot.";
        this.bootDelaySeconds = config.getInt(antiBotKeyPrefix + "boot-delay-seconds", 0);

        this.disableChecksTime = config.getInt(antiBotKeyPrefix + "disable-checks-time", 60000);

        configWriter.addComment("linux-check:", "#Kicks users that are connecting quickly, and appear to be on Linux");
        this.linuxCheck = config.getBoolean(antiBotKeyPrefix + "linux-check", true);


        configWriter.addComment("chat-check:", "#Kicks users who chat/command too quickly after logging in");
        this.chatCheck = config.getBoolean(antiBotKeyPrefix + "chat-check", true);

        configWriter.addComment("dns-check:", "#Only during bot-attack, blacklist people who connect directly to your IP (Not domain)");
        this.dnsCheck = config.getBoolean(antiBotKeyPrefix + "dns-check", true);
        this.dnsCheckIsStrict = config.getBoolean(antiBotKeyPrefix + "dns-check-is-strict", true);

        // forcedOff is a constant false, with no file key behind it.
        this.forcedOff = false;

        this.ipTrackingTimeout = config.getInt(antiBotKeyPrefix + "ip-tracking-timeout", 40000);
        this.chatForceDelay = config.getInt(antiBotKeyPrefix + "chat-force-delay", 800);
        configWriter.addComment("whitelist-survive-time:", "#Time in milliseconds to retain a player's whitelist status (Max is 2147483647)");
        // The default 172800000 ms is 48 hours. Because this is an int read, the help comment's
        // limit of 2147483647 applies.
        this.whitelistSurviveTime = config.getInt(antiBotKeyPrefix + "whitelist-survive-time", 172800000);
        this.whitelistPurgeInterval = config.getInt(antiBotKeyPrefix + "whitelist-purge-interval", 43200000);
        // Widened into the long field. The default 3600000 is one hour when counted in
        // milliseconds.
        this.whitelistSaveInterval = config.getInt(antiBotKeyPrefix + "whitelist-save-interval", 3600000);
        this.timeToWhitelist = config.getInt(antiBotKeyPrefix + "time-to-whitelist", 300000);
        this.timeGroupingTick = config.getInt(antiBotKeyPrefix + "time-grouping-tick", 5000);

        configWriter.addComment("anti-bot-deactivate-delay:", "#Time in seconds until the anti-bot deactivates after a bot attack seems over");
        // The default is 60, counted in seconds according to the comment registered just above.
        this.antiBotDeactivateDelay = config.getInt(antiBotKeyPrefix + "anti-bot-deactivate-delay", 60);
        configWriter.addComment("anti-bot-activate-connections:", "#How many connections in a second until the anti-bot kicks on");
        this.antiBotActivateConnections = config.getInt(antiBotKeyPrefix + "anti-bot-activate-connections", 40);

        this.speedyLoginMaxPerTick = config.getInt(antiBotKeyPrefix + "speedy-login.max-logins-per-tick", 4);
        this.speedyLoginBlacklistViolations = config.getInt(antiBotKeyPrefix + "speedy-login.blacklist-violations", 3);

        this.speedyConnectionMaxPerTick = config.getInt(antiBotKeyPrefix + "speedy-connection.max-connections-per-tick", 10);
        this.speedyConnectionBlacklistViolations = config.getInt(antiBotKeyPrefix + "speedy-connection.blacklist-violations", 3);

        this.unstableCheckEnabled = config.getBoolean(antiBotKeyPrefix + "unstable-check.enabled", false);
        this.unstableLatencyThreshold = config.getInt(antiBotKeyPrefix + "unstable-check.latency-threshold", 500);
        this.unstableDelayKickForReason = config.getBoolean(antiBotKeyPrefix + "unstable-check.delay-kick-for-reason", false);
        this.unstableBlacklistViolations = config.getInt(antiBotKeyPrefix + "unstable-check.blacklist-violations", 5);

        this.strangeNameEnabled = config.getBoolean(antiBotKeyPrefix + "strange-name.enabled", true);
        this.strangeNameRandomCapitalCount = config.getInt(antiBotKeyPrefix + "strange-name.random-capital-count", 3);
        this.strangeNameRandomNumberCount = config.getInt(antiBotKeyPrefix + "strange-name.random-number-count", 3);
        this.strangeNameBlacklistViolations = config.getInt(antiBotKeyPrefix + "strange-name.blacklist-violations", 2);

        this.prePEnabled = config.getBoolean(antiBotKeyPrefix + "pre-p.enabled", true);
        this.prePDelay = config.getInt(antiBotKeyPrefix + "pre-p.delay", 3);
        this.prePBlacklistViolations = config.getInt(antiBotKeyPrefix + "pre-p.blacklist-violations", 2);

        this.timeoutFloodEnabled = config.getBoolean(antiBotKeyPrefix + "timeout-flood.enabled", false);
        // Read as int and widened to long, so large values are limited to the int range.
        this.timeoutFloodTimeBetween = config.getInt(antiBotKeyPrefix + "timeout-flood.time-between-timeouts", 10000);
        this.timeoutFloodBlacklistViolations = config.getInt(antiBotKeyPrefix + "timeout-flood.blacklist-violations", 3);

        String linuxSocketPrefix = "anti-bot.linux-only-socket-check.";
        this.linuxSocketEnabled = config.getBoolean(linuxSocketPrefix + "enabled", true);
        this.linuxSocketDuringAttackOnly = config.getBoolean(linuxSocketPrefix + "enable-during-bot-attack-only", true);
        this.requiredConnectionRate = config.getInt(linuxSocketPrefix + "required-connection-rate", 100);
        this.detectSuspiciousMss = config.getBoolean(linuxSocketPrefix + "detect-suspicious-mss", true);
        this.detectNonWindows = config.getBoolean(linuxSocketPrefix + "detect-non-windows", true);
        this.detectSuspicious = config.getBoolean(linuxSocketPrefix + "detect-suspicious", true);
        this.detectProxiesAndVps = config.getBoolean(linuxSocketPrefix + "detect-proxies-and-vps", true);
        this.lowerThresholdsInsteadOfBlacklist = config.getBoolean(linuxSocketPrefix + "lower-thresholds-of-bot-checks-instead-of-blacklist", false);

        String namePatternPrefix = "anti-bot.name-pattern.";
        this.namePatternEnabled = config.getBoolean(namePatternPrefix + "enabled", true);
        this.namePatternMinimumNameLength = config.getInt(namePatternPrefix + "minimum-name-length", 5);
        this.nameHistoryLength = config.getInt(namePatternPrefix + "name-history-length", 2);
        this.sameLengthOnly = config.getBoolean(namePatternPrefix + "same-length-only", false);

        this.minimumMatchPercent = config.getDouble(namePatternPrefix + "minimum-match-percent", 0.4D);
        // Defaults to -1 and is returned unchanged by getNameBlacklistViolations; nothing here
        // clamps it.
        this.namePatternBlacklistViolations = config.getInt(namePatternPrefix + "blacklist-violations", -1);

        String antiHangPrefix = "anti-bot.anti-hang.";
        this.antiHangEnabled = config.getBoolean(antiHangPrefix + "enabled", true);
        this.antiHangOnlyDuringAttack = config.getBoolean(antiHangPrefix + "only-during-bot-attack", true);
        this.antiHangForceTimeoutTime = config.getInt(antiHangPrefix + "force-timeout-time", 2000);

        String nullPingPrefix = "anti-bot.null-ping-and-ping-spam.";
        this.cachePingMotd = config.getBoolean(nullPingPrefix + "cache-ping-motd", true);
        this.onlyCacheDuringBotAttack = config.getBoolean(nullPingPrefix + "only-cache-during-bot-attack", true);
        // Read as int and widened into the long field.
        this.cacheMilliseconds = config.getInt(nullPingPrefix + "cache-milliseconds", 1000);
        this.disableLegacyPings = config.getBoolean(nullPingPrefix + "disable-legacy-pings", false);

        String securityManagerPrefix = "security-manager.";
        this.blacklistResetTime = config.getInt(securityManagerPrefix + "blacklist-reset-time", 60);
        this.logBlacklist = config.getBoolean(securityManagerPrefix + "log-blacklist", true);
        this.excessiveLogging = config.getBoolean(securityManagerPrefix + "excessive-and-extra-logging", false);

        this.ignoreAddressesEnabled = config.getBoolean(securityManagerPrefix + "ignore-addresses-enabled", false);
        this.ipsetBlacklisting = config.getBoolean(securityManagerPrefix + "ipset-blacklisting", serverHasIpset);

        this.autoWhitelistHaproxy = config.getBoolean(securityManagerPrefix + "auto-whitelist-haproxy-addresses", true);
        this.autoWhitelistSwappedIps = config.getBoolean(securityManagerPrefix + "auto-whitelist-swapped-ips", false);

        // Keeps only String entries. A YAML value that parses as a number, such as an unquoted
        // 127, is dropped without a message.
        for (Object o : config.getList(securityManagerPrefix + "ignored-addresses", new ArrayList<>(1))) {
            if (o instanceof String) this.ignoredAddresses.add((String) o);
        }
        // The server address is added even when the list is empty. It only affects lookups once
        // ignoring is enabled.
        this.ignoredAddresses.add(BungeeCord.serverAddress);


        String exploitMonitorPrefix = "exploit-monitor.";
        configWriter.addComment("exploit-monitor:", "#Anti-exploit, increase each by 1.5x if they false (1.16.5+ known to false)");
        this.exploitMonitorEnabled = config.getBoolean(exploitMonitorPrefix + "enabled", true);
        this.maxPacketBytes = config.getInt(exploitMonitorPrefix + "max-packet-bytes", 46000);
        this.packetBytesPerTickLimit = config.getInt(exploitMonitorPrefix + "packet-bytes-per-tick-limit", 250000);
        this.packetsPerTickLimit = config.getInt(exploitMonitorPrefix + "packets-per-tick-limit", 1250);
        this.payloadBytesPerTickLimit = config.getInt(exploitMonitorPrefix + "payload-bytes-per-tick-limit", 33000);
        this.maxChatOrCommandsPerTick = config.getInt(exploitMonitorPrefix + "max-chat-or-commands-per-tick", 50);
        this.exceptionsBeforeKick = config.getInt(exploitMonitorPrefix + "exceptions-before-kick", 2);

        this.filterTabExpressions = config.getBoolean(exploitMonitorPrefix + "filter-tab-expressions", true);
        this.expressionFilterScore = config.getInt(exploitMonitorPrefix + "expression-filter-score", 10);

        // Uses the same parsing as the gameplay multipliers and prints the same failure message,
        // so the log does not say which section held the bad entry.
        for (Object o : config.getList(exploitMonitorPrefix + "version-allowed-threshold-multiplier", Lists.newArrayList("107: 1.25", "315: 1.75"))) {
            try {
                String[] split = o.toString().trim().replace(" ", "").split(":");
                exploitVersionMultipliers.put(Integer.parseInt(split[0]), Double.parseDouble(split[1]));
            } catch (Exception e) {
                System.out.println("Failed to parse: 'version-allowed-threshold-multiplier' entry: " + o.toString());
            }
        }

        String debugPrefix = "debug.";
        this.outputDownstreamErrors = config.getBoolean(debugPrefix + "output-downstream-errors", false);
        this.debugMode = config.getBoolean(debugPrefix + "debug-mode", false);
        this.memoryLeakMonitor = config.getBoolean(debugPrefix + "memory-leak-monitor", false);
        this.passiveMemoryLeakMonitor = config.getBoolean(debugPrefix + "passive-memory-leak-monitor", false);

        String loginPrefix = "login.";
        this.tickLengthMs = config.getInt(loginPrefix + "tick-length-ms", 100);
        this.threadPoolSize = config.getInt(loginPrefix + "thread-pool-size", 5);

        String antiVpnPrefix = "login.anti-vpn.";
        this.loginAntiVpnEnabled = config.getBoolean(antiVpnPrefix + "enabled", false);
        this.logNonCacheDetection = config.getBoolean(antiVpnPrefix + "log-non-cache-detection", false);
        // Each entry goes through toString. Unlike ignored-addresses, a numeric YAML entry such as
        // 12345 is kept as "12345".
        for (Object o : config.getList(antiVpnPrefix + "blocked-asn", new ArrayList<>()))
            this.blockedAsns.add(o.toString());
        for (Object o : config.getList(antiVpnPrefix + "blocked-country", new ArrayList<>()))
            this.blockedCountries.add(o.toString());
        this.saveInterval = config.getInt(antiVpnPrefix + "save-interval", 3600);
        this.purgeInterval = config.getInt(antiVpnPrefix + "purge-interval", 86400);
        // Counted in seconds, the defaults 3600, 86400 and 2592000 are one hour, one day and
        // thirty days. purge-age is an int read stored in a long.
        this.purgeAge = config.getInt(antiVpnPrefix + "purge-age", 2592000);
        this.blacklistOnDetection = config.getBoolean(antiVpnPrefix + "blacklist-on-detection", false);
        this.onlyBlacklistOnDetectionDuringAttack = config.getBoolean(antiVpnPrefix + "only-blacklist-on-detection-during-attack", true);

        String initialCheckPrefix = "login.anti-vpn.initial-connection-check.";
        this.initialCheckEnabled = config.getBoolean(initialCheckPrefix + "enabled", true);
        this.initialCheckOnlyDuringAttack = config.getBoolean(initialCheckPrefix + "only-during-bot-attack", true);
        this.initialCheckCacheOnly = config.getBoolean(initialCheckPrefix + "cache-only", true);


        String proxycheckerPrefix = "login.anti-vpn.proxycheckerio-api.";
        this.proxycheckerEnabled = config.getBoolean(proxycheckerPrefix + "enabled", false);
        this.proxycheckerArguments = config.getString(proxycheckerPrefix + "arguments", "&risk=1&vpn=1&asn=1&tag={name}");
        this.proxycheckerKey = config.getString(proxycheckerPrefix + "key", "");

        String iphubPrefix = "login.anti-vpn.iphub-api.";
        this.iphubEnabled = config.getBoolean(iphubPrefix + "enabled", false);
        this.iphubKey = config.getString(iphubPrefix + "key", "");

        this.blackboxApiEnabled = config.getBoolean("login.anti-vpn.blackbox-api." + "enabled", true);

        String logFilterPrefix = "log-filter.";
        this.logFilterEnabled = config.getBoolean(logFilterPrefix + "enabled", false);
        // Names are copied in order without removing duplicates. The defaults apply only when the
        // key is absent.
        for (Object o : config.getList(logFilterPrefix + "filtered", Lists.newArrayList("BotHandler", "ping", "ServerConnector", "DownstreamBridge")))
            this.logFilteredNames.add(o.toString());

        String ipSpooferPrefix = "ip-spoofer.";
        this.spoofListedUserIps = config.getBoolean(ipSpooferPrefix + "spoof-listed-user-ips", false);
        this.logOnSpoof = config.getBoolean(ipSpooferPrefix + "log-on-spoof", true);
        // The replacement address is kept as a string and is not parsed or checked here.
        this.changeIpTo = config.getString(ipSpooferPrefix + "change-ip-to-this", "203.0.113.185");
        // Stored exactly as written, as the key name says, so "notch" would not match "Notch".
        for (Object o : config.getList(ipSpooferPrefix + "spoofed-users-case-sensitive", Lists.newArrayList("ExampleUser", "Notch")))
            this.spoofedUsers.add(o.toString());

        // The literals join to the key "fixes.fix-1_7-kick-when-1_8-joins".
        this.fix17KickWhen18Joins = config.getBoolean("fixes." + "fix-1_7-kick-when-1_8-joins", false);

        String compatibilityPrefix = "compatibility.";
        configWriter.addComment("appear-as-waterfall:", "#Spoof the internal name to Waterfall instead of XCord. Might solve plugin compatibility issues");
        configWriter.addComment("skip-initial-connection-checks:", "#Use this if you have TCPShield/ComsicGuard/Similar that deliver a real player's IP layer on in the login process");
        this.skipInitialConnectionChecks = config.getBoolean(compatibilityPrefix + "skip-initial-connection-checks", false);
        this.payloadChannelLimit = config.getInt(compatibilityPrefix + "payload-channel-limit", 128);
        this.appearAsWaterfall = config.getBoolean(compatibilityPrefix + "appear-as-waterfall", false);
        this.alwaysFireQuitEvent = config.getBoolean(compatibilityPrefix + "always-fire-quit-event", true);
        this.supportIpv6 = config.getBoolean(compatibilityPrefix + "support-ipv6", false);

        String countryBlockerPrefix = "kernel-level-ipset-country-blocker.";
        this.countryBlockerEnabled = config.getBoolean(countryBlockerPrefix + "enabled", false);
        // The list is read even when the blocker is disabled, but it is kept only when the flag is
        // on.
        Collection blockedIsoCodeList = config.getList(countryBlockerPrefix + "blocked-iso-codes", Lists.newArrayList("CN", "IN", "RU", "UA", "HK", "GE", "ID"));
        if (this.countryBlockerEnabled) {
            this.blockedIsoCodes = new String[blockedIsoCodeList.size()];
            int n = 0;
            for (Object o : blockedIsoCodeList) {
                // Locale.ROOT keeps the lowercasing independent of the JVM's default locale. Under
                // a Turkish locale, "IN" would otherwise lowercase with a dotless i and no longer
                // equal "in".
                this.blockedIsoCodes[n++] = o.toString().toLowerCase(Locale.ROOT);
            }
        } else this.blockedIsoCodes = new String[0];

        try {
            // Saving comes last, so every addComment call above has been made before the writer
            // runs.
            configWriter.save(configFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line is parsed separately, so colour codes from one line do not carry into the next.
     * The components from all lines are then joined into one serialized chat message.
     */
    private DefinedPacket toChatPacket(String... message) {
        List<BaseComponent> finalMessages = new ArrayList<>();
        boolean firstLine = true;
        for (String messageLine : message) {
            // Every line after the first is prefixed with a newline before parsing. For lines
            // "&aHi" and "&bBye", this gives green "Hi" followed by aqua "\nBye".
            finalMessages.addAll(Arrays.asList(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', (firstLine ? "" : "\n") + messageLine))));
            firstLine = false;
        }
        // The joined components are serialized to JSON with ComponentSerializer and wrapped in a
        // single Chat packet.
        return new Chat(ComponentSerializer.toString(finalMessages.toArray(new BaseComponent[0])));
    }

    /**
     * Writes a webhook template file if it does not exist yet. The example flag writes a fully populated sample.
     */
    private void writeWebhookTemplate(String fileName, String title, String description, boolean example) {
        File file = new File(fileName);
        // An existing file is never overwritten, so edits survive restarts. Deleting the file
        // makes it regenerate on the next construction.
        if (file.isFile()) {
            return;
        }
        DiscordWebhook webhook = new DiscordWebhook("https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
        // The example branch fills in every property for a sample message and ignores title and
        // description. The other branch builds one red embed.
        if (example) {
            webhook.setTts(false);
            webhook.setAvatarUrl("https://i.imgur.com/dLL7a5m.png");
            webhook.setUsername("Network Monitor");
            webhook.setContent("A DoS attack was detected, types: %attack_types%");
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setAuthor("Embeded Author", "https://i.imgur.com/dLL7a5m.png", "https://i.imgur.com/dLL7a5m.png")
                    .setColor(new DiscordWebhook.Color(255, 0, 0)).setDescription("Embedded object")
                    .setFooter("Footer", "https://i.imgur.com/dLL7a5m.png")
                    .setThumbnail("https://i.imgur.com/dLL7a5m.png").setUrl("https://i.imgur.com/dLL7a5m.png")
                    .setImage("https://i.imgur.com/dLL7a5m.png").addField("Field", "Yup", true)
                    .addField("Field2", "Yup2", false));
        } else {
            webhook.setAvatarUrl("https://i.imgur.com/90maqB0.png");
            webhook.setUsername("XCord");
            DiscordWebhook.EmbedObject embed = new DiscordWebhook.EmbedObject()
                    .setColor(new DiscordWebhook.Color(255, 0, 0));
            // The title goes on the embed, while the description becomes the value of a field with
            // an empty name rather than the embed description.
            embed.setTitle(title);
            embed.addField("", description, false);
            webhook.addEmbed(embed);
        }
        // serializeNulls makes properties left unset appear as explicit nulls. Pretty printing
        // keeps the file readable for hand edits.
        Gson gson = new GsonBuilder().setLenient().setPrettyPrinting().serializeNulls().create();
        // The file exists as soon as FileWriter opens it. If a later step fails, the isFile check
        // above will still skip it on the next start. FileWriter uses the platform default
        // charset.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(webhook, writer);
        } catch (IOException e) {
            // The error is printed and the constructor carries on to the next template.
            e.printStackTrace();
        }
    }

    public boolean isIgnoreLegacy() {
        return this.ignoreLegacy;
    }

    public boolean isDiscordWebhookAlerts() {
        return this.discordWebhookAlerts;
    }

    public boolean isPublishAttackStatsToWeb() {
        return this.publishAttackStatsToWeb;
    }

    public String getWebhookAttackStartFile() {
        return this.webhookAttackStartFile;
    }

    public String getWebhookAttackEndFile() {
        return this.webhookAttackEndFile;
    }

    public boolean isMemoryLeakMonitor() {
        return this.memoryLeakMonitor;
    }

    public boolean isPassiveMemoryLeakMonitor() {
        return this.passiveMemoryLeakMonitor;
    }

    /**
     * Returns the backing list itself. It holds each recognised metric once, in the order of its
     * last occurrence in the file.
     */
    public List<AlertMetric> getTrackedMetrics() {
        return trackedMetrics;
    }

    public int getProxyCheck2IgnoreBelowPing() {
        return this.proxyCheck2IgnoreBelowPing;
    }

    public int getProxyCheck2Interval() {
        return this.proxyCheck2Interval;
    }

    public int getMaxChatOrCommandsPerTick() {
        return this.maxChatOrCommandsPerTick;
    }

    public int getExceptionsBeforeKick() {
        return this.exceptionsBeforeKick;
    }

    public boolean isExcessiveLogging() {
        return this.excessiveLogging;
    }

    public int getProxyCheck1Leniency() {
        return this.proxyCheck1Leniency;
    }

    public int getProxyCheck2MaxAttempts() {
        return this.proxyCheck2MaxAttempts;
    }

    public int getProxyCheck2Leniency() {
        return this.proxyCheck2Leniency;
    }

    public boolean isProxyCheck1Enabled() {
        return this.proxyCheck1Enabled;
    }

    public boolean isLowerThresholdsInsteadOfBlacklist() {
        return this.lowerThresholdsInsteadOfBlacklist;
    }

    public boolean isLinuxSocketEnabled() {
        return this.linuxSocketEnabled;
    }

    public boolean isLinuxSocketDuringAttackOnly() {
        return this.linuxSocketDuringAttackOnly;
    }

    public int getRequiredConnectionRate() {
        return this.requiredConnectionRate;
    }

    public boolean isDetectSuspiciousMss() {
        return this.detectSuspiciousMss;
    }

    public boolean isDetectProxiesAndVps() {
        return this.detectProxiesAndVps;
    }

    public boolean isDetectSuspicious() {
        return this.detectSuspicious;
    }

    public boolean isDetectNonWindows() {
        return this.detectNonWindows;
    }

    public int getDuringLoginInitialBuffer() {
        return this.duringLoginInitialBuffer;
    }

    public boolean isAlwaysFireQuitEvent() {
        return this.alwaysFireQuitEvent;
    }

    public boolean isOptimizedTimeoutHandler() {
        return this.optimizedTimeoutHandler;
    }

    public boolean isDynamicallyResolveServerAddresses() {
        return this.dynamicallyResolveServerAddresses;
    }

    public boolean isDosIpFilterEnabled() {
        return this.dosIpFilterEnabled;
    }

    public int getDosUpdateInterval() {
        return this.dosUpdateInterval;
    }

    public boolean isDosIpFilterUseIpset() {
        return this.dosIpFilterUseIpset;
    }

    public boolean isCountryBlockerEnabled() {
        return this.countryBlockerEnabled;
    }

    /**
     * Holds lowercase codes, or an empty array when the blocker is disabled. The same array
     * instance is returned each time.
     */
    public String[] getBlockedIsoCodes() {
        return blockedIsoCodes;
    }

    public boolean isIgnoreGeyser() {
        return ignoreGeyser;
    }

    public int getPayloadBytesPerTickLimit() {
        return payloadBytesPerTickLimit;
    }

    public boolean isAppearAsWaterfall() {
        return appearAsWaterfall;
    }

    public int getPayloadChannelLimit() {
        return payloadChannelLimit;
    }

    public boolean isTcpFastOpenServers() {
        return tcpFastOpenServers;
    }

    public boolean isTcpFastConnectClients() {
        return tcpFastConnectClients;
    }

    public boolean isAutoWhitelistHaproxy() {
        return autoWhitelistHaproxy;
    }

    /**
     * Returns the map itself. The gameplay multipliers are not exposed and are only used inside
     * getMaxBytesForVersion.
     */
    public ThresholdMap<Double> getExploitVersionMultipliers() {
        return exploitVersionMultipliers;
    }

    public boolean isBlackboxApiEnabled() {
        return blackboxApiEnabled;
    }

    public boolean isDisableLegacyPings() {
        return disableLegacyPings;
    }

    public boolean isCachePingMotd() {
        return cachePingMotd;
    }

    public boolean isOnlyCacheDuringBotAttack() {
        return onlyCacheDuringBotAttack;
    }

    public long getCacheMilliseconds() {
        return cacheMilliseconds;
    }

    public int getImprobableBufferMaxViolations() {
        return improbableBufferMaxViolations;
    }

    public String getF3DisplayName() {
        return f3DisplayName;
    }

    public boolean isPassthroughEnabled() {
        return passthroughEnabled;
    }

    /**
     * Returns the array built in the constructor, not a copy.
     */
    public BaseComponent[] getSuccessfulVerifyKickMessage() {
        return successfulVerifyKickMessage;
    }

    public int getVerifyMaxWaitTime() {
        return verifyMaxWaitTime;
    }

    public boolean isFix17KickWhen18Joins() {
        return fix17KickWhen18Joins;
    }

    public boolean isDontCopyPackets() {
        return dontCopyPackets;
    }

    public boolean isMergedEncodingPipeline() {
        return mergedEncodingPipeline;
    }

    public boolean isIgnoreScoreboards() {
        return ignoreScoreboards;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Returns the verifyV2 "ignore-1-16-plus-versions" flag.
     */
    public boolean isTestCollisionIgnore116Plus() {
        return ignore116Plus;
    }

    public boolean isLogOnSpoof() {
        return logOnSpoof;
    }

    public boolean isSpoofListedUserIps() {
        return spoofListedUserIps;
    }

    /**
     * The shared set of exact-case names from the ip-spoofer section.
     */
    public Set<String> getSpoofedUsers() {
        return spoofedUsers;
    }

    public String getChangeIpTo() {
        return changeIpTo;
    }

    public boolean isAdvancedLobbyAggressive() {
        return advancedLobbyAggressive;
    }

    public boolean isSharedBlacklistEnabled() {
        return sharedBlacklistEnabled;
    }

    public boolean isBlacklistUseIpset() {
        return blacklistUseIpset;
    }

    public int getSharedUpdateInterval() {
        return sharedUpdateInterval;
    }

    public boolean isOnlyBlacklistPacketErrors() {
        return onlyBlacklistPacketErrors;
    }

    public boolean isPrintStatsToConsole() {
        return printStatsToConsole;
    }

    public boolean isAntiDdosBlacklist() {
        return this.antiDdosBlacklist;
    }

    public boolean isDuringLoginEnabled() {
        return duringLoginEnabled;
    }

    public boolean isDuringGameplayEnabled() {
        return duringGameplayEnabled;
    }

    public int getDuringLoginMaxBytes() {
        return duringLoginMaxBytes;
    }

    public int getDuringLoginMaxPackets() {
        return duringLoginMaxPackets;
    }

    /**
     * Scales the during-gameplay byte limit by the version's multiplier and truncates toward zero.
     * With 1.25 and the default 250000 bytes, the result is 312500.
     */
    public int getMaxBytesForVersion(int version) {
        return (int) (this.antiBotVersionMultipliers.get(version) * duringGameplayMaxBytes);
    }

    public int getDuringGameplayMaxPackets() {
        return duringGameplayMaxPackets;
    }

    /**
     * Returns the anti-hang "force-timeout-time" value, which defaults to 2000.
     */
    public int getForceTimeoutTime() {
        return antiHangForceTimeoutTime;
    }

    public boolean isAntiHangEnabled() {
        return antiHangEnabled;
    }

    public boolean isAntiHangOnlyDuringAttack() {
        return antiHangOnlyDuringAttack;
    }

    public boolean isLogNonCacheDetection() {
        return logNonCacheDetection;
    }

    public boolean isNamePatternEnabled() {
        return this.namePatternEnabled;
    }

    public double getMinimumMatchPercent() {
        return minimumMatchPercent;
    }

    public int getNameMinLength() {
        return this.namePatternMinimumNameLength;
    }

    public int getNameHistoryLength() {
        return this.nameHistoryLength;
    }

    public boolean isProxyCheck2Enabled() {
        return proxyCheck2Enabled;
    }

    /**
     * Returns the name-pattern blacklist-violations value, which defaults to -1.
     */
    public int getNameBlacklistViolations() {
        return namePatternBlacklistViolations;
    }

    public boolean isSameLengthOnly() {
        return this.sameLengthOnly;
    }

    public boolean isTimeoutFloodEnabled() {
        return this.timeoutFloodEnabled;
    }

    /**
     * Widened from the int read in the constructor.
     */
    public long getWhitelistSaveInterval() {
        return whitelistSaveInterval;
    }

    public int getTimeoutFloodBlacklistViolations() {
        return this.timeoutFloodBlacklistViolations;
    }

    public long getTimeoutFloodTimeBetween() {
        return this.timeoutFloodTimeBetween;
    }

    public boolean isInitialCheckEnabled() {
        return initialCheckEnabled;
    }

    public boolean isInitialCheckCacheOnly() {
        return this.initialCheckCacheOnly;
    }

    public boolean isInitialCheckOnlyDuringAttack() {
        return this.initialCheckOnlyDuringAttack;
    }

    public boolean isBlacklistOnDetection() {
        return blacklistOnDetection;
    }

    public boolean isOnlyBlacklistOnDetectionDuringAttack() {
        return onlyBlacklistOnDetectionDuringAttack;
    }

    public boolean isIpsetBlacklisting() {
        return ipsetBlacklisting;
    }

    public int getMinimumNameLength() {
        return minimumNameLength;
    }

    public boolean isLogFilterEnabled() {
        return logFilterEnabled;
    }

    /**
     * Returns the list itself, in config order and with any duplicates kept.
     */
    public Collection<String> getLogFilteredNames() {
        return logFilteredNames;
    }

    public int getMaxCheckTime() {
        return maxCheckTime;
    }

    public int getNewConnectionSpeedThreshold() {
        return newConnectionSpeedThreshold;
    }

    public boolean isVerifyPackets() {
        return verifyPackets;
    }

    public boolean isVerifyBrand() {
        return verifyBrand;
    }

    public int getMaxPing() {
        return maxPing;
    }

    public int getSaveInterval() {
        return saveInterval;
    }

    public int getPurgeInterval() {
        return purgeInterval;
    }

    /**
     * Returns the purge-age value, which was read as an int and is capped at 2147483647.
     */
    public long getPurgeAge() {
        return purgeAge;
    }

    public boolean isVerifyV2Enabled() {
        return this.verifyV2Enabled;
    }

    public boolean isLoginAntiVpnEnabled() {
        return this.loginAntiVpnEnabled;
    }

    public Set<String> getBlockedAsns() {
        return blockedAsns;
    }

    public Set<String> getBlockedCountries() {
        return blockedCountries;
    }

    public boolean isProxycheckerEnabled() {
        return this.proxycheckerEnabled;
    }

    public String getProxycheckerKey() {
        return proxycheckerKey;
    }

    public String getProxycheckerArguments() {
        return proxycheckerArguments;
    }

    public boolean isIphubEnabled() {
        return this.iphubEnabled;
    }

    public String getIphubKey() {
        return iphubKey;
    }

    public int getThreadPoolSize() {
        return this.threadPoolSize;
    }

    public int getTickLengthMs() {
        return this.tickLengthMs;
    }

    public boolean isOutputDownstreamErrors() {
        return this.outputDownstreamErrors;
    }

    /**
     * Returns false for any address while ignoring is disabled. Only exact string matches against
     * the set count.
     */
    public boolean isIgnoredAddress(String address) {
        return ignoreAddressesEnabled && ignoredAddresses.contains(address);
    }

    public boolean isIgnoredAddress(InetAddress address) {
        // Any address that PipelineUtils.isPublicIP rejects counts as ignored, even when the
        // feature is disabled.
        if (!PipelineUtils.isPublicIP(address)) return true;
        // getHostAddress produces the textual form that entries must match exactly. For IPv6 this
        // means an entry must use that same notation.
        return ignoreAddressesEnabled && ignoredAddresses.contains(address.getHostAddress());
    }

    public boolean addIgnoredAddress(String address) {
        // Enabling happens before the add and even when the address is a duplicate. One call
        // therefore also activates every address loaded from the file.
        this.ignoreAddressesEnabled = true;
        // Returns true only when the address was not already in the set.
        return this.ignoredAddresses.add(address);
    }

    public boolean isSupportIpv6() {
        return this.supportIpv6;
    }

    public int getUnstableBlacklistViolations() {
        return this.unstableBlacklistViolations;
    }

    public int getStrangeNameBlacklistViolations() {
        return this.strangeNameBlacklistViolations;
    }

    public boolean isUnstableDelayKickForReason() {
        return unstableDelayKickForReason;
    }

    public boolean isUnstableCheckEnabled() {
        return unstableCheckEnabled;
    }

    public int getUnstableLatencyThreshold() {
        return unstableLatencyThreshold;
    }

    public boolean isStrangeNameEnabled() {
        return strangeNameEnabled;
    }

    public int getStrangeNameRandomNumberCount() {
        return this.strangeNameRandomNumberCount;
    }

    public int getStrangeNameRandomCapitalCount() {
        return this.strangeNameRandomCapitalCount;
    }

    public boolean isGlitchCheckEnabled() {
        return this.glitchCheckEnabled;
    }

    public int getGlitchAggressiveness() {
        return this.glitchAggressiveness;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * Returns the raw value, including the default -1; nothing here clamps it.
     */
    public int getCompressionStrength() {
        return compressionStrength;
    }

    public int getKickTimeout() {
        return kickTimeout;
    }

    public boolean isAutoWhitelistSwappedIps() {
        return this.autoWhitelistSwappedIps;
    }

    public int getInitialTimeout() {
        return this.initialTimeout;
    }

    public boolean isExploitMonitorEnabled() {
        return this.exploitMonitorEnabled;
    }

    public int getMaxPacketBytes() {
        return this.maxPacketBytes;
    }

    public int getPacketBytesPerTickLimit() {
        return this.packetBytesPerTickLimit;
    }

    public int getPacketsPerTickLimit() {
        return this.packetsPerTickLimit;
    }

    public int getIpTrackingTimeout() {
        return this.ipTrackingTimeout;
    }

    public boolean isLinuxCheck() {
        return this.linuxCheck;
    }

    public boolean isDnsCheck() {
        return this.dnsCheck;
    }

    public boolean isDnsCheckIsStrict() {
        return this.dnsCheckIsStrict;
    }

    public int getBaseTick() {
        return this.baseTick;
    }

    /**
     * An int count of milliseconds, so it cannot go past about 24.8 days.
     */
    public int getWhitelistSurviveTime() {
        return this.whitelistSurviveTime;
    }

    public int getWhitelistPurgeInterval() {
        return this.whitelistPurgeInterval;
    }

    public int getTimeGroupingTick() {
        return this.timeGroupingTick;
    }

    public int getAntiBotDeactivateDelay() {
        return this.antiBotDeactivateDelay;
    }

    public int getAntiBotActivateConnections() {
        return this.antiBotActivateConnections;
    }

    public int getSpeedyLoginMaxPerTick() {
        return this.speedyLoginMaxPerTick;
    }

    public int getSpeedyLoginBlacklistViolations() {
        return this.speedyLoginBlacklistViolations;
    }

    public int getSpeedyConnectionMaxPerTick() {
        return this.speedyConnectionMaxPerTick;
    }

    public int getSpeedyConnectionBlacklistViolations() {
        return this.speedyConnectionBlacklistViolations;
    }

    public int getBlacklistResetTime() {
        return blacklistResetTime;
    }

    public boolean isLogBlacklist() {
        return logBlacklist;
    }

    public boolean isAlwaysCheckNameCharacters() {
        return alwaysCheckNameCharacters;
    }

    public boolean isAdvancedLobbyEnabled() {
        return this.advancedLobbyEnabled;
    }

    public DefinedPacket getVerifyingMessage() {
        return verifyingMessage;
    }

    public DefinedPacket getVerifiedMessage() {
        return verifiedMessage;
    }

    public int getVerifyMaxAttempts() {
        return verifyMaxAttempts;
    }

    public boolean isTestCollision() {
        return testCollision;
    }

    public int getDosEnableAtConnectionsPerSecond() {
        return this.dosEnableAtConnectionsPerSecond;
    }

    public boolean isSkipInitialConnectionChecks() {
        return this.skipInitialConnectionChecks;
    }

    public boolean isFilterTabExpressions() {
        return this.filterTabExpressions;
    }

    public int getExpressionFilterScore() {
        return this.expressionFilterScore;
    }
}
