/*
 * Tests the plug-in end to end. Each test gets a new server with the plug-in loaded from the test
 * classpath into a fresh temporary plugins folder, drives it with console lines (join, op, chat,
 * die, click, info, tab, wait and slash commands) and checks the printed text. run returns only
 * what its own lines printed. configure edits config.yml and restarts, which drops every joined
 * player, so tests join and op them again afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in into the stand-in server as its start does, then acts as the console and players. */
class LifeLossBanTest {
    /**
     * The message prefix exactly as printed, so assertions can match whole messages including who
     * received them.
     */
    private static final String P = "\u00A74\u00A7lLife\u00A7cLoss\u00A7fBan > \u00A7r";
    /**
     * The printed start of a Heart Note item; assertions append the heart count and sometimes its
     * stored amount.
     */
    private static final String NOTE = "PAPER x1 \u00A7r\u00A76Deposited Hearts: \u00A7c";

    /**
     * A new folder per test, so start always writes config.yml from the defaults before any test
     * edits it.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Building a Server also makes it the one Bukkit's static calls use, so Bukkit.getPlayer
        // in a test sees the latest server.
        server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
        // The plug-in's data folder becomes plugins/LifeLossBan, which is where config() looks.
        server.load(getClass().getClassLoader(), plugins);
    }

    private Path config() {
        return plugins.toPath().resolve("LifeLossBan/config.yml");
    }

    /** Replaces each text in config.yml by the one after it, then starts the server again. */
    private void configure(String... fromTo) throws Exception {
        // fromTo must hold pairs; every occurrence of each text is replaced, and an empty
        // replacement deletes it, as the incomplete-config check does.
        String text = Files.readString(config());
        for (int i = 0; i < fromTo.length; i += 2) {
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(config(), text);
        // The plug-in reads the edited file only when enabled, hence the restart; players from the
        // old server are gone.
        start();
    }

    private String run(String... lines) {
        // Clearing first makes the returned text cover only these lines, not earlier output.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private static void assertPrinted(String printed, String... parts) {
        for (String part : parts) {
            // The supplier builds the failure text only when the check fails, showing the whole
            // output.
            assertTrue(printed.contains(part), () -> "missing: " + part + "\nin:\n" + printed);
        }
    }

    @Test
    void startWritesTheConfigMovesAnIncompleteOneAndUsesItsValues() throws Exception {
        // The defaults as the first start wrote them, compared again after each rewrite.
        String defaults = Files.readString(config());
        assertEquals(Set.of("pvp-loss", "non-pvp-loss", "prefix", "warning-message", "kick-message", "ban-message",
                "send-warning", "ban-duration", "unban-hearts", "pvp-delete-items", "non-pvp-delete-items",
                "overclaim-hearts"), new Yaml().<Map<String, Object>>load(defaults).keySet());
        // Removing overclaim-hearts makes the config incomplete; each start moves it to
        // config_old1.yml, then config_old2.yml, so numbering advances instead of overwriting. It
        // also writes the defaults back, which gives the next pass the text to remove again.
        for (int n = 1; n <= 2; n++) {
            configure("overclaim-hearts: false", "");
            assertTrue(Files.exists(config().resolveSibling("Old Configs/config_old" + n + ".yml")));
            assertEquals(defaults, Files.readString(config()));
        }
        configure("pvp-loss: 2", "pvp-loss: 7");
        // Killed by Bob with pvp-loss 7: 20 − 7 leaves 13.0.
        assertPrinted(run("join Alice", "join Bob", "die Alice Bob", "info Alice"), "Alice: base max health 13.0");
    }

    @Test
    void deathTakesTheLossOfItsCauseAndWarnsAtHalfAHeart() throws Exception {
        // Alice drops her 1-heart note on the first death, which has no killer. The second death,
        // by Bob, then takes the pvp loss, ending at 13.0. Set to 6, a death without a killer
        // brings her to 1.0, half a heart, which triggers the warning.
        String printed = run("join Alice", "join Bob", "op Alice", "chat Alice /heartnote 1", "die Alice",
                "die Alice Bob", "info Alice", "/sethearts 6 Alice", "die Alice");
        assertPrinted(printed, "Alice dropped " + NOTE + "1", "Alice: base max health 13.0",
                "[Alice] " + P + "\u00A7c\u00A7lYou have reached half a heart.");
        // With item deletion on and the warning off, the same 6-heart death still ends at 1.0.
        // Nothing is dropped, the inventory shows no slot and no warning is sent.
        configure("non-pvp-delete-items: false", "non-pvp-delete-items: true", "send-warning: true", "send-warning: false");
        printed = run("join Alice", "op Alice", "chat Alice /heartnote 1", "/sethearts 6 Alice", "die Alice", "info Alice");
        assertPrinted(printed, "Alice: base max health 1.0");
        assertFalse(printed.contains("dropped") || printed.contains("slot") || printed.contains("half a heart"), printed);
    }

    @Test
    void deathAtHalfAHeartBansForGoodOrForTheConfiguredTime() throws Exception {
        // Dying at 1.0 bans her: she is kicked and her base max health is reset to 20.0 while
        // offline. The empty ban-duration makes the ban permanent, so joining again is refused.
        assertPrinted(run("join Alice", "/sethearts 1 Alice", "die Alice", "info Alice", "join Alice"),
                "Alice was kicked: You have been banned from the server.", "Alice: base max health 20.0, offline",
                "Alice is banned: You have been banned from the server.\u00A7r, permanently", "Alice could not join");
        configure("ban-duration: \"\"", "ban-duration: 1d 12h");
        long now = System.currentTimeMillis();
        run("join Alice", "/sethearts 1 Alice", "die Alice");
        // "1d 12h" is 36 hours, so expiry should be 129,600,000 ms after now, within a minute's
        // slack.
        assertEquals(now + 36 * 3600_000L, Bukkit.getBanList(BanList.Type.NAME).getBan("Alice").expires().getTime(), 60_000);
        // 36 hours at 20 ticks a second is 2,592,000 ticks; one tick short she is still refused,
        // and one tick later she can join.
        assertPrinted(run("wait 2591999", "join Alice"), "Alice could not join");
        assertPrinted(run("wait 1", "join Alice"), "Alice joined the game");
    }

    @Test
    void depositMovesHealthIntoANoteAndRefusesBadAmounts() {
        // Depositing 5 takes 20.0 to 15.0 and puts a note carrying depositAmount 5.0 in slot 0.
        assertPrinted(run("join Alice", "chat Alice /deposithearts 5", "info Alice"),
                "[Alice] " + P + "Successfully deposited 5 hearts.", "Alice: base max health 15.0",
                "Alice slot 0: " + NOTE + "5 {lifelossban:depositAmount=5.0}");
        // In order: no amount, the console, "x" and "NaN" (two invalid-number replies in a row),
        // 14.5 (would leave 0.5 of 15.0) and 0. Health stays 15.0.
        String printed = run("chat Alice /deposithearts", "/deposithearts 5", "chat Alice /deposithearts x",
                "chat Alice /deposithearts NaN", "chat Alice /deposithearts 14.5", "chat Alice /deposithearts 0", "info Alice");
        assertPrinted(printed, P + "Correct syntax: /deposithearts {AMOUNT}",
                "[console] " + P + "This command can only be run by a player.",
                P + "Invalid amount. Please enter a valid number.\n[Alice] " + P + "Invalid amount. Please enter a valid number.",
                P + "You cannot deposit that amount of hearts.", P + "You must deposit at least 1 heart.",
                "Alice: base max health 15.0");
        // No second slot means none of the refused deposits made a note.
        assertFalse(printed.contains("slot 1"), printed);
    }

    @Test
    void depositOfAllButHalfAHeartWaitsForConfirm() {
        // Depositing 19 of 20 would leave half a heart, so nothing changes until she confirms.
        assertPrinted(run("join Alice", "chat Alice /deposithearts 19", "info Alice"),
                "Type 'confirm' if you'd still wish to do so.", "Alice: base max health 20.0");
        // "CONFIRM" in capitals is accepted and not shown in chat. The next message, "hello",
        // passes through, so the pending deposit has ended.
        String printed = run("chat Alice CONFIRM", "chat Alice hello", "info Alice");
        assertPrinted(printed, "<Alice> hello", "Alice: base max health 1.0", "Alice slot 0: " + NOTE + "19 {lifelossban:depositAmount=19.0}");
        assertFalse(printed.contains("<Alice> CONFIRM"), printed);
        // Bob's "no" cancels the deposit and is hidden, while "hi" is shown. A second pending
        // deposit of 19 outlives a death that leaves 15.0, and confirming it is then refused, so
        // no note is made.
        printed = run("join Bob", "chat Bob /deposithearts 19", "chat Bob no", "chat Bob hi", "info Bob",
                "chat Bob /deposithearts 19", "die Bob", "chat Bob confirm", "info Bob");
        assertPrinted(printed, "[Bob] " + P + "Deposit cancelled.", "<Bob> hi", "Bob: base max health 20.0",
                "[Bob] " + P + "You cannot deposit that amount of hearts.", "Bob: base max health 15.0");
        assertFalse(printed.contains("<Bob> no") || printed.contains("slot"), printed);
    }

    @Test
    void rightClickRedeemsANoteUpToTwentyUnlessOverclaimIsOn() throws Exception {
        // Redeeming the 5-heart note takes 15.0 back to 20.0 and uses up the note.
        String printed = run("join Alice", "chat Alice /deposithearts 5", "click Alice", "info Alice");
        assertPrinted(printed, "[Alice] " + P + "You have gained 5 hearts.", "Alice: base max health 20.0");
        assertFalse(printed.contains("slot"), printed);
        // 20 + 5 exceeds 20, so the claim is refused and the note stays in slot 0.
        assertPrinted(run("op Alice", "chat Alice /heartnote 5", "click Alice", "info Alice"),
                P + "You cannot claim more than 20 hearts.", "Alice: base max health 20.0", "Alice slot 0: " + NOTE + "5");
        // A plain paper in slot 1 is clicked; the empty output shows it is ignored without any
        // message.
        Bukkit.getPlayer("Alice").getInventory().addItem(new ItemStack(Material.PAPER, 1));
        assertEquals("", run("click Alice 1"));
        // With overclaim-hearts on, the same claim gives 25.0; she must rejoin and be opped on the
        // restarted server.
        configure("overclaim-hearts: false", "overclaim-hearts: true");
        assertPrinted(run("join Alice", "op Alice", "chat Alice /heartnote 5", "click Alice", "info Alice"),
                "Alice: base max health 25.0");
    }

    @Test
    void heartNoteMintsNotesWithoutTakingHealth() {
        // Heart notes cost the maker no health. One made for Bob lands in Bob's slot 0, and Bob is
        // sent no message.
        String printed = run("join Alice", "join Bob", "op Alice", "chat Alice /heartnote 5", "chat Alice /heartnote 3 Bob",
                "info Alice", "info Bob");
        assertPrinted(printed, "[Alice] " + P + "Successfully created a Heart Note with 3 hearts.",
                "Alice: base max health 20.0, online\nAlice slot 0: " + NOTE + "5 {lifelossban:depositAmount=5.0}",
                "Bob: base max health 20.0, online\nBob slot 0: " + NOTE + "3 {lifelossban:depositAmount=3.0}");
        assertFalse(printed.contains("[Bob]"), printed);
        // An unknown target, 0, the console without a target and a non-op each get their own
        // refusal, and Bob gains no second note.
        printed = run("chat Alice /heartnote 3 Nobody", "chat Alice /heartnote 0", "/heartnote 5", "chat Bob /heartnote 5", "info Bob");
        assertPrinted(printed, "[Alice] " + P + "Player not found.", "[Alice] " + P + "Invalid amount. Please enter any number above 0.",
                "[console] " + P + "This command can only be run by a player.",
                "[Bob] " + P + "You do not have permission to use this command.");
        assertFalse(printed.contains("slot 1"), printed);
    }

    @Test
    void resetHeartsSetsTwentyForOthersAndOneself() {
        // Both are set to 10 first. Each reset is done twice, so the second reply is "already at
        // the default"; the reset of an unknown name is not found.
        String printed = run("join Alice", "join Bob", "op Alice", "/sethearts 10 Bob", "/sethearts 10 Alice",
                "chat Alice /resethearts Bob", "chat Alice /resethearts Bob", "chat Alice /resethearts",
                "chat Alice /resethearts", "chat Alice /resethearts Nobody", "info Alice", "info Bob");
        assertPrinted(printed, "[Alice] " + P + "Hearts of Bob have been reset to the default value.",
                "[Bob] " + P + "Your hearts have been reset to the default value.",
                "[Alice] " + P + "Bob's hearts are already at the default value.",
                "[Alice] " + P + "Your hearts have been reset to the default value.",
                "[Alice] " + P + "Your hearts are already at the default value.", "[Alice] " + P + "Player not found.",
                "Alice: base max health 20.0", "Bob: base max health 20.0");
        // Resetting herself gives only the self message, not the one about another player.
        assertFalse(printed.contains("Hearts of Alice have been reset"), printed);
    }

    @Test
    void setHeartsSetsAnyAmountAboveZero() {
        // Amounts above 20 are allowed; 30 for herself gets only the self message.
        String printed = run("join Alice", "join Bob", "op Alice", "chat Alice /sethearts 8 Bob", "chat Alice /sethearts 30",
                "info Alice", "info Bob");
        assertPrinted(printed, "[Alice] " + P + "Hearts of Bob have been set to 8.", "[Bob] " + P + "Your hearts have been set to 8.",
                "[Alice] " + P + "Your hearts have been set to 30.", "Alice: base max health 30.0", "Bob: base max health 8.0");
        assertFalse(printed.contains("Hearts of Alice"), printed);
        // "x" and "Infinity" both get the invalid-number reply, and 0 gets the above-0 reply. The
        // unknown name, the console without a name and non-op Bob are refused, and both players'
        // health stays unchanged.
        printed = run("chat Alice /sethearts", "chat Alice /sethearts x", "chat Alice /sethearts Infinity",
                "chat Alice /sethearts 0", "chat Alice /sethearts 5 Nobody", "/sethearts 5", "chat Bob /sethearts 5",
                "info Alice", "info Bob");
        assertPrinted(printed, P + "Correct syntax: /sethearts {AMOUNT} [PLAYER]",
                P + "Invalid amount. Please enter a valid number.\n[Alice] " + P + "Invalid amount. Please enter a valid number.",
                P + "Invalid amount. Please enter any number above 0.", "[Alice] " + P + "Player not found.",
                "[console] " + P + "This command can only be run by a player.",
                "[Bob] " + P + "You do not have permission to use this command.",
                "Alice: base max health 30.0", "Bob: base max health 8.0");
    }

    @Test
    void tabCompletersOfferThePlaceholderAndOnlineNames() {
        run("join Alice", "join Bob");
        // A trailing space adds an empty argument. So "/heartnote " offers the placeholder,
        // "/heartnote 5 " offers every online name, and a third argument gets nothing. "b" matches
        // Bob regardless of case, and "{a" matches "{AMOUNT}".
        assertEquals(List.of("tab: [Bob]", "tab: []", "tab: [{AMOUNT}]", "tab: []", "tab: [{AMOUNT}]", "tab: [Alice, Bob]",
                "tab: [Alice]", "tab: []"), run("tab Alice /resethearts b", "tab Alice /resethearts Bob ",
                "tab Alice /deposithearts {a", "tab Alice /deposithearts 5 ", "tab Alice /heartnote ",
                "tab Alice /heartnote 5 ", "tab Alice /sethearts 5 A", "tab Alice /sethearts 5 Alice ").lines().toList());
    }
}
