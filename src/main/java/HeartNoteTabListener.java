/**
 * Tab completer of /heartnote {AMOUNT} [PLAYER], whose arguments are those of /sethearts.
 */
public class HeartNoteTabListener extends SetHeartsTabCompleter {
}
