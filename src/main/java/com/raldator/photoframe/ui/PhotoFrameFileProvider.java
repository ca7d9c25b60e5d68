/*
 * An empty FileProvider subclass that inherits all its behavior unchanged.
 */
package com.raldator.photoframe.ui;

import androidx.core.content.FileProvider;

public class PhotoFrameFileProvider extends FileProvider {
}
