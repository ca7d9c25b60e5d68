package app.dependencies.core.shared.util.event;

/** An EventBus message; its type tells the receiver what to do. */
public class MessageEvent {

    /**
     * Fixed at construction; receivers branch on this value.
     */
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
