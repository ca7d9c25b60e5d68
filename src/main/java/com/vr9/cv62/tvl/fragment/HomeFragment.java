/*
 * Builds the home tab: a date header, a seven-day strip of day numbers, and three image buttons
 * that launch library feature screens. refreshDates recomputes the header and strip from the
 * current time in GMT+8 and stores each value in a field. onViewClicked starts the
 * traditional-Chinese, photo-frame or jigsaw screen. For the last two it passes a callback that
 * the library invokes when it needs a permission. The callback routes the request through
 * PermissionUtil and either resumes the library through its result object or shows a toast telling
 * the user where to grant the permission.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.jigsawthree.ui.JigsawActivity;
import com.raldator.photoframe.ui.PhotoFrameActivity;
import com.raldator.traditionalchinese.ui.TraditionalChineseActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.features.jigsaw.callback.JigsawPermissionRequest;
import app.features.jigsaw.callback.JigsawPermissionResult;
import app.features.photoframe.callback.PhotoFramePermissionRequest;
import app.features.photoframe.callback.PhotoFramePermissionResult;
import app.dependencies.util.ToastUtil;
import app.dependencies.util.PermissionUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_day1)
    public TextView tv_day1;
    @BindView(R.id.tv_day2)
    public TextView tv_day2;
    @BindView(R.id.tv_day3)
    public TextView tv_day3;
    @BindView(R.id.tv_day4)
    public TextView tv_day4;
    @BindView(R.id.tv_day5)
    public TextView tv_day5;
    @BindView(R.id.tv_day6)
    public TextView tv_day6;
    @BindView(R.id.tv_day7)
    public TextView tv_day7;
    @BindView(R.id.iv_traditional_chinese)
    public ImageView iv_traditional_chinese;
    @BindView(R.id.iv_frame_photo)
    public ImageView iv_frame_photo;
    @BindView(R.id.iv_triadic_grid_diagram)
    public ImageView iv_triadic_grid_diagram;
    public String year;
    public int month, day;
    /**
     * Day-of-month numbers for the strip, from four days back to two days ahead, as text.
     */
    public String dayOfMonth, dayMinus4, dayMinus3, dayMinus2, dayMinus1, dayPlus1, dayPlus2;
    public Calendar calendar;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_traditional_chinese);
        addScaleTouch2(iv_frame_photo);
        addScaleTouch2(iv_triadic_grid_diagram);
        // refreshDates is public and rebuilds everything from the current time, so it can be
        // called again to update the strip.
        refreshDates();
    }

    public final void refreshDates() {
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = calendar.get(Calendar.MONTH) + 1;
        String mm;
        // Calendar.MONTH counts from 0, so month is 1–12 and only 1–9 get the leading zero.
        if (String.valueOf(month).length() == 1) {
            mm = "0" + month;
        } else {
            mm = String.valueOf(month);
        }
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The header uses dots and an unpadded day, e.g. month 3, day 5 gives "….03.5".
        tv_day.setText(year + "." + mm + "." + day);

        dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // tv_day5 is the middle of the strip and holds today; tv_day1–tv_day4 and tv_day6–tv_day7
        // are filled around it below.
        tv_day5.setText(dayOfMonth);

        // Each offset restarts from the current time, so the offsets are relative to today rather
        // than cumulative; without the reset the -3 step would land seven days back. setTime keeps
        // the GMT+8 zone set above.
        calendar.setTime(new Date());
        // Calendar.add carries across month ends: on the 2nd of a month that follows a 31-day
        // month, -4 gives 29.
        calendar.add(Calendar.DATE, -4);
        dayMinus4 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day1.setText(dayMinus4);

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -3);
        dayMinus3 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day2.setText(dayMinus3);

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -2);
        dayMinus2 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day3.setText(dayMinus2);

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        dayMinus1 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day4.setText(dayMinus1);

        calendar.setTime(new Date());
        // On the last day of a month this gives 1.
        calendar.add(Calendar.DATE, 1);
        dayPlus1 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day6.setText(dayPlus1);

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 2);
        dayPlus2 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tv_day7.setText(dayPlus2);
    }

    @OnClick({R.id.iv_traditional_chinese, R.id.iv_frame_photo, R.id.iv_triadic_grid_diagram})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_traditional_chinese:
                // This screen gets only the key; no permission callback is passed.
                TraditionalChineseActivity.startActivity(requireContext(), "YOUR_APP_KEY");
                break;
            case R.id.iv_frame_photo:
                // The "banAd" preference is set to true before the photo-frame screen opens.
                PreferenceUtil.put("banAd",true);
                PhotoFrameActivity.startActivity(requireContext(), "YOUR_APP_KEY", new PhotoFramePermissionRequest() {
                    @Override
                    public void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, PhotoFramePermissionResult call) {
                        // Request code 1085. On grant, call.onSuccess lets the library continue.
                        // On denial only a toast asking for the camera permission is shown, and
                        // call is not notified.
                        PermissionUtil.requestPermission(context, permission, 1085, reason, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    call.onSuccess();
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });

                    }
                });
                break;
            case R.id.iv_triadic_grid_diagram:
                // This library call takes an Activity, hence requireActivity instead of
                // requireContext.
                JigsawActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new JigsawPermissionRequest() {
                    @Override
                    public void onRequestPermission(Activity context, String permission, String reason, String[] permissions, JigsawPermissionResult call) {
                        PermissionUtil.requestPermission(context, permission, 1085, reason, permissions, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    call.onSuccess();
                                } else {
                                    // name the permissions that are still missing
                                    String permissionDescription = "";
                                    // After a denial each permission is rechecked so the toast
                                    // names only what is still missing, storage first and then
                                    // camera. With both missing the text reads "存储相机". If neither
                                    // is missing the name is empty.
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                        permissionDescription += "存储";
                                    }
                                    if (!PermissionUtil.hasPermissions(requireContext(), new String[]{Manifest.permission.CAMERA})) {
                                        permissionDescription += "相机";
                                    }
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + permissionDescription + "权限");
                                }
                            }
                        });

                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
