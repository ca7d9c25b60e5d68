package app.lifecycle;

/**
 * <br> ClassName:   LifecycleState
 * <br> Description: 生命周期
 */
public enum LifecycleState {
    /**
     * Constants are declared in lifecycle order, so ordinal() follows that order.
     */
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
