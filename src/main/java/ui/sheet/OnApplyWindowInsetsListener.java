package q5;

/**
 * Holds the callback type that ui.sheet.SheetStateListener implements.
 */
public class s_2 {
    public interface a_2 {
    }
}
