/*
 * Each test writes an xcord.yml, or none, constructs XCordConfig in the working directory, then
 * checks its getters and the files it leaves behind. The @BeforeEach step deletes every file named
 * in WRITTEN, so no test sees another's config, templates or sudo traces. The ipset test steers
 * the sudo on PATH with marker files it creates and reads back the commands logged to sudo.log.
 * The last test covers ProcessUtil.run on its own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.md_5.bungee.protocol.packet.Chat;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs in Surefire's scratch working directory, with the fake sudo of src/test/bin first on PATH.
 */
class XCordConfigTest {
    /**
     * Lists every file that a test or the code under test may create. A new file made by a test
     * must be added here, or it leaks into the next test.
     */
    private static final String[] WRITTEN = {"xcord.yml", "xcord_webhook_attackstart.json", "xcord_webhook_attackend.json",
            "xcord_webhook_example.json", "custom_start.json", "sudo.log", "sudo-password", "ipset-installed", "ended"};

    @BeforeEach
    void removeWrittenFiles() throws IOException {
        for (String name : WRITTEN) Files.deleteIfExists(Path.of(name));
    }

    /**
     * An empty argument list writes an empty file, used both as a config that exists but has no
     * keys and as a bare marker file.
     */
    private static void write(String name, String... lines) throws IOException {
        Files.write(Path.of(name), Arrays.asList(lines));
    }

    @Test
    void loadsEachKeyUnderItsSectionWithTheDefaultForAMissingOne() throws IOException {
        // Mixes malformed entries on purpose: a multiplier with no colon, an unknown and a
        // repeated metric, a number among the addresses and ASNs, and a mixed-case ISO code.
        write("xcord.yml",
                "general:",
                "  base-tick: 250",
                "anti-ddos:",
                "  during-gameplay:",
                "    version-allowed-threshold-multiplier: ['200: 2', 'no-colon', '400:3']",
                "anti-bot:",
                "  alerting:",
                "    tracked-metrics: [CPU, NO_SUCH_METRIC, BLACKLISTS, CPU]",
                "  name-pattern:",
                "    minimum-match-percent: 0.75",
                "  verifyV2:",
                "    config-stage:",
                "      max-wait-time: 900",
                "    block-potential-proxies:",
                "      proxy-check-1:",
                "        enabled: true",
                "security-manager:",
                "  ignore-addresses-enabled: true",
                "  ignored-addresses: ['198.51.100.7', 5]",
                "login:",
                "  anti-vpn:",
                "    initial-connection-check:",
                "      enabled: false",
                "    blocked-asn: [AS1234, 5678]",
                "    blocked-country: [CN, RU]",
                "log-filter:",
                "  filtered: [ping, ServerConnector]",
                "ip-spoofer:",
                "  spoofed-users-case-sensitive: [Alice, Bob]",
                "kernel-level-ipset-country-blocker:",
                "  enabled: true",
                "  blocked-iso-codes: [CN, Ru]");
        XCordConfig config = new XCordConfig();

        assertEquals(250, config.getBaseTick());
        // kick-timeout is absent from the file, so its default comes back.
        assertEquals(6000, config.getKickTimeout());
        assertEquals(0.75, config.getMinimumMatchPercent());
        assertEquals(900, config.getVerifyMaxWaitTime());
        assertTrue(config.isProxyCheck1Enabled());
        assertFalse(config.isInitialCheckEnabled());
        // the bad entry is skipped, the one after it still read
        assertEquals(250000, config.getMaxBytesForVersion(199));
        // 399 falls under threshold 200, multiplier 2: 2 × 250000 = 500000. The space in '200: 2'
        // is tolerated.
        assertEquals(500000, config.getMaxBytesForVersion(399));
        // A key equal to a threshold takes that threshold's value: 3 × 250000 = 750000.
        assertEquals(750000, config.getMaxBytesForVersion(400));
        // The unknown name is dropped and CPU appears once, after BLACKLISTS, so the list must
        // match this exact order.
        assertEquals(List.of(AlertMetric.BLACKLISTS, AlertMetric.CPU), config.getTrackedMetrics());
        assertTrue(config.isIgnoredAddress("198.51.100.7"));
        // The proxy's own address counts as ignored though it is not listed.
        assertTrue(config.isIgnoredAddress(BungeeCord.serverAddress));
        // The numeric entry 5 is not taken as the address "5".
        assertFalse(config.isIgnoredAddress("5"));
        // Unlike the addresses, the numeric ASN 5678 is kept as a string.
        assertEquals(Set.of("AS1234", "5678"), config.getBlockedAsns());
        assertEquals(Set.of("CN", "RU"), config.getBlockedCountries());
        assertEquals(List.of("ping", "ServerConnector"), config.getLogFilteredNames());
        assertEquals(Set.of("Alice", "Bob"), config.getSpoofedUsers());
        // Codes come back lower-cased, "Ru" as "ru", in file order.
        assertArrayEquals(new String[]{"cn", "ru"}, config.getBlockedIsoCodes());
    }

    @Test
    void writesEveryKeyBackWithTheHeaderAndEachCommentAboveItsKey() throws IOException {
        // No xcord.yml exists here, so every key is written with its default.
        XCordConfig config = new XCordConfig();
        List<String> lines = Files.readAllLines(Path.of("xcord.yml"));

        assertEquals("# In the 'xcord-config-help' channel", lines.get(1));
        assertTrue(lines.contains("  kick-timeout: 6000"));
        // The comment must sit directly above dns-check and the next key directly below, so
        // comments never split a key from its neighbours.
        int dnsCheck = lines.indexOf("  dns-check: true");
        assertEquals("  #Only during bot-attack, blacklist people who connect directly to your IP (Not domain)", lines.get(dnsCheck - 1));
        assertEquals("  dns-check-is-strict: true", lines.get(dnsCheck + 1));
        // The comment carries the same six-space indent as the nested key.
        assertEquals("      #Picks up most proxies, but may false-kick super laggy players (Rare, but they can always re-join!)",
                lines.get(lines.indexOf("      proxy-check-2:") - 1));
        // the country blocker is off by default, and its codes empty
        assertEquals(0, config.getBlockedIsoCodes().length);

        // Loading again over the file it wrote must give identical lines, so comments from the
        // first save are not doubled.
        new XCordConfig();
        assertEquals(lines, Files.readAllLines(Path.of("xcord.yml")));
    }

    @Test
    void createsMissingWebhookTemplatesAndLeavesAnExistingOneAsItIs() throws IOException {
        write("xcord.yml", "anti-bot:", "  alerting:", "    webhook-botattack-start-file: custom_start.json");
        write("xcord_webhook_example.json", "{}");
        XCordConfig config = new XCordConfig();

        assertEquals("custom_start.json", config.getWebhookAttackStartFile());
        // Naming a custom start file means the default start file is not created.
        assertFalse(Files.exists(Path.of("xcord_webhook_attackstart.json")));
        JsonObject start = JsonParser.parseString(Files.readString(Path.of("custom_start.json"))).getAsJsonObject();
        assertEquals("XCord detected a bot attack!", start.getAsJsonArray("embeds").get(0).getAsJsonObject().get("title").getAsString());
        // The unset content field is written as an explicit JSON null.
        assertTrue(start.get("content").isJsonNull());
        JsonObject end = JsonParser.parseString(Files.readString(Path.of("xcord_webhook_attackend.json"))).getAsJsonObject();
        assertEquals("Bot attack subsided", end.getAsJsonArray("embeds").get(0).getAsJsonObject().get("title").getAsString());
        // An existing template is left as it was, not overwritten with the default.
        assertEquals("{}", Files.readString(Path.of("xcord_webhook_example.json")).trim());
    }

    @Test
    void firstStartProbesIpsetAndTheIpsetOptionsDefaultToWhatItFound() throws IOException {
        // ipset missing: an install is attempted, and the probe after it finds ipset
        XCordConfig config = new XCordConfig();
        // Order matters: a probe, then apt-get, then yum, then a second probe.
        assertEquals(List.of("ipset", "apt-get install ipset -y", "yum install ipset -y", "ipset"), Files.readAllLines(Path.of("sudo.log")));
        assertTrue(config.isBlacklistUseIpset() && config.isDosIpFilterUseIpset() && config.isIpsetBlacklisting());

        // a password prompt: no install, and the options stay off
        removeWrittenFiles();
        write("sudo-password");
        config = new XCordConfig();
        // Only the probe runs; no install is attempted after a prompt.
        assertEquals(List.of("ipset"), Files.readAllLines(Path.of("sudo.log")));
        assertFalse(config.isBlacklistUseIpset() || config.isDosIpFilterUseIpset() || config.isIpsetBlacklisting());

        // a config file already there: no probe, and the options default to off
        removeWrittenFiles();
        write("ipset-installed");
        write("xcord.yml");
        config = new XCordConfig();
        // Any existing config file, even an empty one, skips the probe, so no sudo.log appears.
        assertFalse(Files.exists(Path.of("sudo.log")));
        assertFalse(config.isBlacklistUseIpset() || config.isDosIpFilterUseIpset() || config.isIpsetBlacklisting());
    }

    @Test
    void versionLimitsTakeTheMultiplierOfTheGreatestListedVersionAtOrBelow() throws IOException {
        write("xcord.yml");
        XCordConfig config = new XCordConfig();

        // Version 47 lies below every threshold: 1.0 × 250000.
        assertEquals(250000, config.getMaxBytesForVersion(47));
        // 107 takes 1.25: 1.25 × 250000 = 312500.
        assertEquals(312500, config.getMaxBytesForVersion(107));
        // 200 still takes 1.25, so the next step lies above 200.
        assertEquals(312500, config.getMaxBytesForVersion(200));
        // 1.75 × 250000 = 437500.
        assertEquals(437500, config.getMaxBytesForVersion(340));
        // 106 still takes 1.0, so the first step starts at exactly 107.
        assertEquals(1.0, config.getExploitVersionMultipliers().get(106));
        assertEquals(1.75, config.getExploitVersionMultipliers().get(315));
    }

    @Test
    void ignoredAddressesCountWhileTheFeatureIsOnAndPrivateAddressesAlways() throws IOException {
        write("xcord.yml", "security-manager:", "  ignored-addresses: ['198.51.100.7']");
        XCordConfig config = new XCordConfig();

        // The address is listed, but ignore-addresses-enabled is absent and so off, so it does not
        // count.
        assertFalse(config.isIgnoredAddress("198.51.100.7"));
        assertFalse(config.isIgnoredAddress(InetAddress.getByName("198.51.100.7")));
        // A private address counts even with the feature off.
        assertTrue(config.isIgnoredAddress(InetAddress.getByName("192.168.1.20")));

        // Returns true for a new address and false for a repeat.
        assertTrue(config.addIgnoredAddress("203.0.113.9"));
        assertFalse(config.addIgnoredAddress("203.0.113.9"));
        // After an address is added, the listed address counts too, so adding turns the feature
        // on.
        assertTrue(config.isIgnoredAddress("198.51.100.7"));
        assertTrue(config.isIgnoredAddress(InetAddress.getByName("203.0.113.9")));
        // Only the exact address matches, not its neighbour.
        assertFalse(config.isIgnoredAddress(InetAddress.getByName("203.0.113.10")));
    }

    @Test
    void verifyMessagesBecomeChatPacketsWithTheirColours() throws IOException {
        write("xcord.yml",
                "anti-bot:",
                "  passthrough-verify-then-reconnect:",
                "    successful-verify-kick-message: '&cVerified, &lreconnect'",
                "  verifyV2:",
                "    advanced-lobby-check:",
                "      verifying-message: ['&aOne', '&bTwo']");
        XCordConfig config = new XCordConfig();

        // The list becomes one packet with its lines joined by a newline, &a as green and &b as
        // aqua.
        String verifying = ((Chat) config.getVerifyingMessage()).getMessage();
        assertEquals("One\nTwo", BaseComponent.toPlainText(ComponentSerializer.parse(verifying)));
        assertTrue(verifying.contains("{\"color\":\"green\",\"text\":\"One\"}"), verifying);
        assertTrue(verifying.contains("{\"color\":\"aqua\",\"text\":\"Two\"}"), verifying);
        BaseComponent[] verified = ComponentSerializer.parse(((Chat) config.getVerifiedMessage()).getMessage());
        // The verified message is not set in the file, so its default text comes back.
        assertEquals("XCORD\u00bb You've been successfully verified!", BaseComponent.toPlainText(verified));

        BaseComponent[] kick = config.getSuccessfulVerifyKickMessage();
        assertEquals("Verified, reconnect", BaseComponent.toPlainText(kick));
        // &c colours the first component red, and &l makes the last one bold.
        assertEquals(ChatColor.RED, kick[0].getColor());
        assertTrue(kick[kick.length - 1].isBold());
    }

    @Test
    void aProcessStillRunningAtTheTimeoutIsEndedAndWhatItPrintedComesBack() throws Exception {
        // The script prints, sleeps two seconds, then would create "ended", but the timeout is 500
        // ms.
        String output = ProcessUtil.run(new ProcessBuilder("sh", "-c", "echo started; sleep 2; touch ended"), 500);

        // Only what was printed before the timeout comes back.
        assertEquals("started\n", output);
        // Waiting past the script's two seconds shows it was ended before it could create the
        // file.
        Thread.sleep(2000);
        assertFalse(Files.exists(Path.of("ended")));
    }
}
