/*
 * Finishes the save activity on any click. A click on the home-back button first sets result code
 * 2, so the screen that started this one can tell that button apart from a plain back.
 */
package g.app.photoframe.support;

import android.view.View;

import com.raldator.photoframe.ui.PhotoFrameSaveActivity;
import com.raldator.photoframe.ui.R;

/**
 * 保存页按钮：返回回到相框页；主页返回结果 2，相框页随之关闭
 */
public class SaveClickListener implements View.OnClickListener {
    private final PhotoFrameSaveActivity activity;

    public SaveClickListener(PhotoFrameSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_home) {
            activity.setResult(2);
        }
        activity.finish();
    }
}
