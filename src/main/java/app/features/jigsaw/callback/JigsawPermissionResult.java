package app.features.jigsaw.callback;

/**
 * Told when the permissions the jigsaw asked for are granted.
 */
public interface JigsawPermissionResult {
    /**
     * Only success is reported; a refusal gets no call here.
     */
    void onSuccess();
}
