/*
 * One listener serves both icons, told apart by view id, and other ids do nothing. Close sends a
 * synthetic ACTION_DOWN back key into onKeyDown rather than finishing directly, so the activity's
 * back handling applies.
 */
package g.app.photoframe.support;

import android.view.KeyEvent;
import android.view.View;

import com.raldator.photoframe.ui.PhotoFrameChooseActivity;
import com.raldator.photoframe.ui.R;

/**
 * 相框页按钮：关闭按返回键处理，保存存入相册
 */
public class ChooseClickListener implements View.OnClickListener {
    private final PhotoFrameChooseActivity activity;

    public ChooseClickListener(PhotoFrameChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (v.getId() == R.id.iv_save) {
            activity.saveImage();
        }
    }
}
