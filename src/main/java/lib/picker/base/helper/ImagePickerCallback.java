package lib.picker.base.helper;

/**
 * The picker screen, as handed to a FileChooseInterceptor.
 */
public interface ImagePickerCallback {
}
