package unnamed;

/**
 * Ends the editor's sticker editing.
 */
public interface EditStateListener {
    void resetEditState();
}
