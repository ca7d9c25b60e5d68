/*
 * Hosts template fragments in a minimal BaseActivity and checks date strips, banner indicators,
 * swipe cards, function cards, page rounding and the old settings screen. open() builds a Host,
 * adds the fragment to the content area and commits at once. recreateView detaches and reattaches
 * the fragment so its view is rebuilt while its fields survive. tap() clears the fast-click time
 * before clicking. The helpers that act idle the main looper so posted callbacks run before the
 * assertions.
 */
package com.vr9.cv62.tvl.copy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.copy.setting.OldSettingFragment;
import com.vr9.cv62.tvl.copy.tab1fragment.FragmentA1;
import com.vr9.cv62.tvl.copy.tab1fragment.FragmentA10;
import com.vr9.cv62.tvl.copy.tab1fragment.FragmentA20;
import com.vr9.cv62.tvl.copy.tab2fragment.FragmentB14;
import com.vr9.cv62.tvl.copy.tab2fragment.FragmentB2;
import com.vr9.cv62.tvl.copy.tab2fragment.FragmentB5;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC10;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC11;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC12;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TemplateScreensTest {

    /**
     * Host gives BaseActivity a stock list-item layout and does no view setup, leaving
     * android.R.id.content free for the fragment.
     */
    public static class Host extends BaseActivity {
        @Override
        public int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }
    }

    static <T extends BaseFragment> T open(T fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists by the time open
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return fragment;
    }

    /** Destroys the fragment's view and builds it again, the fragment itself kept. */
    static void recreateView(BaseFragment fragment) {
        fragment.requireFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.requireFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(BaseFragment fragment, View view) {
        fragment.lastClickTime = 0;
        view.performClick();
        idle(0);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Adds offset days to a copy, so the caller's calendar is left unchanged. Months roll over:
     * offset 1 from a month's last day gives 1.
     */
    static int day(Calendar c, int offset) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, offset);
        return d.get(Calendar.DAY_OF_MONTH);
    }

    /** utilcode's toasts carry their own view; the platform's carry just a text. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView().findViewById(android.R.id.message));
    }

    /**
     * Works only for views whose background is a plain ColorDrawable, as the dot indicators here
     * are.
     */
    static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void dateStripsShowTheDaysAroundToday() {
        Calendar now = Calendar.getInstance();
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        FragmentA1 a1 = open(new FragmentA1());
        assertEquals("快乐拼图", text(a1.tv_app_name));
        // Calendar months are zero-based, hence the +1, and no zero padding is expected: month
        // index 2 shows as 3.
        assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1), text(a1.tv_date));
        assertEquals(String.valueOf(day(now, 0)), text(a1.tv_day_now));
        assertEquals(String.valueOf(day(now, -1)), text(a1.tv_day_last));
        assertEquals(String.valueOf(day(now, 5)), text(a1.tv_day_next_5));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the names. The next
        // day's name is at DAY_OF_WEEK % 7, which wraps Saturday (7) round to index 0, Sunday.
        assertEquals(week[now.get(Calendar.DAY_OF_WEEK) - 1], text(a1.tv_week_now));
        assertEquals(week[now.get(Calendar.DAY_OF_WEEK) % 7], text(a1.tv_week_next));

        FragmentA10 a10 = open(new FragmentA10());
        // substring(2) drops the first two characters and keeps the day character alone, so 星期三
        // becomes 三.
        assertEquals(week[now.get(Calendar.DAY_OF_WEEK) - 1].substring(2), text(a10.tv_week_now));
        assertEquals(String.valueOf(day(now, 1)), text(a10.tv_day_next));

        // FragmentA20 is checked against a GMT+8 calendar. Its seven labels run from four days
        // before today (label 1) through today (label 5) to two days after (label 7).
        Calendar china = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        FragmentA20 a20 = open(new FragmentA20());
        assertEquals(String.valueOf(day(china, -4)), text(a20.tv_day1));
        assertEquals(String.valueOf(day(china, 0)), text(a20.tv_day5));
        assertEquals(String.valueOf(day(china, 2)), text(a20.tv_day7));
    }

    @Test
    public void bannerDotsAndRadioButtonsFollowThePage() {
        FragmentB5 b5 = open(new FragmentB5());
        // Jumping without animation to page 2 makes the third dot opaque white and leaves the
        // others white at alpha 0x4d, about 30%.
        b5.banner.viewPager.setCurrentItem(2, false);
        idle(0);
        assertEquals(0xFFFFFFFF, colour(b5.iv_point_3));
        assertEquals(0x4dffffff, colour(b5.iv_point_1));

        FragmentB14 b14 = open(new FragmentB14());
        b14.banner.viewPager.setCurrentItem(1, false);
        idle(0);
        assertTrue(b14.rb_poster2.isChecked());
        assertFalse(b14.rb_poster1.isChecked());

        FragmentB2 b2 = open(new FragmentB2());
        b2.mViewPager.setCurrentItem(1, false);
        idle(0);
        assertEquals(0xFFFFFFFF, colour(b2.iv_point_2));
        assertEquals(0x4dffffff, colour(b2.iv_point_1));
        // The card in the middle is the largest.
        assertEquals(1.1f, b2.pagerAdapter.getViewAt(1).getScaleX(), 0.001f);
        assertEquals(1f, b2.pagerAdapter.getViewAt(0).getScaleX(), 0.001f);
        tap(b2, b2.pagerAdapter.getViewAt(1).findViewById(R.id.iv_src));
        assertEquals("点击位置=1", ShadowToast.getTextOfLatestToast());

        FragmentC10 c10 = open(new FragmentC10());
        assertTrue(c10.rb_poster1.isChecked());
        c10.banner.viewPager.setCurrentItem(3, false);
        idle(0);
        assertTrue(c10.rb_poster4.isChecked());
        assertFalse(c10.rb_poster1.isChecked());
        // createView is called directly to check one page's content. Item 2 shows 主标题3 because
        // titles are numbered from one, and clicking the page toasts its position.
        View page = c10.bannerAdapter.createView(c10.requireContext(), 2, c10.bannerItems.get(2));
        assertEquals("主标题3", text(page.findViewById(R.id.tv_title)));
        page.performClick();
        assertEquals("点击POS=2", ShadowToast.getTextOfLatestToast());
        // A recreated view keeps as many pages as there are dots or buttons.
        recreateView(c10);
        assertEquals(4, c10.bannerItems.size());
        recreateView(b5);
        recreateView(b14);
        recreateView(b2);
        assertEquals(9, b5.imageIds.size() + b14.imageIds.size() + b2.imageIds.size());
    }

    @Test
    public void swipeCardsDropTheTopCardUntilTheLastOne() {
        FragmentC11 c11 = open(new FragmentC11());
        // The deck starts with 103 cards. A quick down and up at the same point counts as a tap on
        // the top card and toasts its subtitle.
        assertEquals(103, c11.cards.size());
        View top = c11.sfav_card.getSelectedView();
        assertEquals("主标题1", text(top.findViewById(R.id.tv_title)));
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        idle(0);
        assertEquals("点击副标题1", ShadowToast.getTextOfLatestToast());

        // Flinging the top card away removes it from the list once the fly-out finishes, so 102
        // remain and card 2 is on top.
        c11.sfav_card.getTopCardListener().selectLeft();
        idle(1000);
        assertEquals(102, c11.cards.size());
        assertEquals("主标题2", text(c11.sfav_card.getSelectedView().findViewById(R.id.tv_title)));

        // After the list is trimmed to one card, flinging it leaves that card in the list and
        // toasts that the end has been reached.
        c11.cards.subList(1, c11.cards.size()).clear();
        c11.adapter.notifyDataSetChanged();
        idle(0);
        c11.sfav_card.getTopCardListener().selectRight();
        idle(1000);
        assertEquals(1, c11.cards.size());
        assertEquals("已经到底了哦", ShadowToast.getTextOfLatestToast());
        // A new view deals the whole deck again.
        recreateView(c11);
        assertEquals(103, c11.cards.size());
    }

    @Test
    public void functionCardsToastTheirNumber() {
        FragmentC12 c12 = open(new FragmentC12());
        // The date label uses the default locale and time zone in the yyyy·MM·dd form, with middle
        // dots.
        assertEquals(new SimpleDateFormat("yyyy·MM·dd").format(new Date()), text(c12.tv_date));
        tap(c12, c12.cl_function_three);
        assertEquals("点击功能3", ShadowToast.getTextOfLatestToast());
        // A second tap straight after the first is dropped.
        c12.cl_function_four.performClick();
        assertEquals("点击功能3", ShadowToast.getTextOfLatestToast());

        FragmentC5 c5 = open(new FragmentC5());
        tap(c5, c5.getView().findViewById(R.id.cl_function_two));
        assertEquals("点击功能2", ShadowToast.getTextOfLatestToast());
        // The dots follow the scrolled page once a page's width is known.
        assertEquals(c5.cl_function_one.getWidth() + SizeUtils.dp2px(16), c5.pageStep);
        c5.hsv_function.scrollTo(c5.pageStep + SizeUtils.dp2px(4), 0);
        idle(0);
        assertEquals(1, c5.page);
        assertEquals(R.mipmap.icon_fragment_c5_point_s, shadowOf(c5.iv_bottom_point_two.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_fragment_c5_point_n, shadowOf(c5.iv_bottom_point_one.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void calcPageIndexRoundsToTheNearestPage() {
        FragmentC5 c5 = new FragmentC5();
        // With a step of 348, 174 still gives page 0 and 175 gives 1, while 521 gives 1 and 522
        // gives 2. A negative scroll gives 0.
        assertEquals(0, c5.calcPageIndex(-30, 348));
        assertEquals(0, c5.calcPageIndex(174, 348));
        assertEquals(1, c5.calcPageIndex(175, 348));
        assertEquals(1, c5.calcPageIndex(521, 348));
        assertEquals(2, c5.calcPageIndex(522, 348));
    }

    @Test
    public void oldSettingsRevealTheVersionAndOpenTheirPages() {
        OldSettingFragment f = open(new OldSettingFragment());
        Host host = (Host) f.requireActivity();
        assertEquals(View.INVISIBLE, f.iv_new_update.getVisibility());
        assertEquals(View.GONE, f.viewTag.getVisibility());
        // Five taps on the about row leave the version hidden. The sixth reveals it, and the text
        // starts with "Version 1.0.0 / ".
        for (int i = 0; i < 5; i++) f.cl_about.performClick();
        assertEquals(View.INVISIBLE, f.tv_about_version.getVisibility());
        f.cl_about.performClick();
        assertEquals(View.VISIBLE, f.tv_about_version.getVisibility());
        assertTrue(text(f.tv_about_version).startsWith("Version 1.0.0 / "));

        // The update row toasts that the app is already the latest version. The agreement and
        // privacy rows open view intents for their configured addresses, and the privacy row also
        // writes the PrivacyPolicy preference. The notice and score rows open the precautions and
        // contact pages.
        tap(f, f.getView().findViewById(R.id.rl_about_update));
        assertEquals("已是最新版本", toast());
        tap(f, f.getView().findViewById(R.id.rl_setting_invited));
        assertEquals("https://example.com/app/agreement", shadowOf(host).getNextStartedActivity().getDataString());
        tap(f, f.getView().findViewById(R.id.rl_test_google));
        Intent privacy = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://example.com/app/privacy", privacy.getDataString());
        assertEquals("", PreferenceUtil.getString("PrivacyPolicy", null));
        tap(f, f.getView().findViewById(R.id.rl_about_notice));
        assertEquals(PrecautionsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(f, f.getView().findViewById(R.id.rl_setting_score));
        assertEquals(ContactUsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The last row is found by a raw id and starts no activity.
        tap(f, f.getView().findViewById(2131296663));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
