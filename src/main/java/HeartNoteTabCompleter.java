/**
 * Tab completer of /heartnote {AMOUNT} [PLAYER], whose arguments are those of /sethearts.
 */
public class HeartNoteTabCompleter extends SetHeartsTabCompleter {
}
