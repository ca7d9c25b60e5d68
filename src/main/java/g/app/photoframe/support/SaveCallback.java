/*
 * Defines how a save reports its outcome: success, or failure with an error message.
 */
package g.app.photoframe.support;

/**
 * 保存结果回调（在保存线程中调用）
 */
public interface SaveCallback {
    void success();

    void failed(String error);
}
