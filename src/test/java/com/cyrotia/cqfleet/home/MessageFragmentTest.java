/*
 * Robolectric tests for the message tab of the home screen. Each test signs in through AppTest's
 * signIn, builds MainActivity with the returned intent, and reads the first pager fragment's view
 * through the messages helper. The tests then change what the shared test server answers
 * (messages, notice, a broken path, or a stopped server), so that state must be set before the
 * action that makes the tab load. Together they cover the 30-second reload while the tab is shown,
 * the empty and fail states with their buttons, and the exception-tips button that opens a web
 * page.
 */
package com.cyrotia.cqfleet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.MainActivity;
import com.cyrotia.cqfleet.MainPagerAdapter;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.webserver.url.WebViewUrl;
import com.cyrotia.cqfleet.webview.CommonWebViewActivity;
import com.cyrotia.cqfleet.widget.ui.MainTabBar;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageFragmentTest extends AppTest {

    /**
     * A one-item JSON message list whose content differs from the default messages, so a test can
     * tell a reload from the earlier load by whether that content appears.
     */
    private static final String ONE = "[{\"title\":\"车辆告警\",\"time\":\"11:20\",\"content\":\"渝A34567 超速告警\"}]";

    /**
     * Set by messages and used later to reach the tab bar and read the intents MainActivity
     * started; null until that helper has run.
     */
    private MainActivity main;

    /** The message tab of the home screen that sign-in opens. */
    private View messages(String mobile) throws Exception {
        Intent intent = signIn(mobile, "Fleet1234");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Fragment 0 of the pager is the message tab; its view is read after setup() so the
        // fragment's view has been created.
        View page = ((MainPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Accepts any of three end states of the first load: a shown list with rows, the empty
        // text 暂无数据, or the fail state's 重新加载 button; each test then checks which one it got.
        await(() -> list.isShown() && list.getChildCount() > 0 || visibleTexts(page).contains("暂无数据")
                || visibleTexts(page).contains("重新加载"));
        return page;
    }

    /**
     * Clicks whatever view withText finds for the text; the lookup, and what happens when nothing
     * matches, are up to withText.
     */
    private static void click(View page, String text) {
        withText(page, text).performClick();
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs the delayed tasks that
     * fall due, so the periodic reload is driven without waiting in real time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void messageTabShowsNoticeAndMessagesAndReloadsEvery30sWhileShown() throws Exception {
        View page = messages("13800000001");
        List<String> texts = visibleTexts(page);
        // The notice text comes from server.notice, which the empty-state test sets to null before
        // loading.
        assertTrue(texts.contains(server.notice));
        assertTrue(texts.containsAll(Arrays.asList("车辆告警", "09:42", "渝A12345 急加速告警", "系统通知", "昨天")));
        // With this user's data the exception-tips button stays gone; user 13800000004 in the last
        // test gets it.
        assertEquals(View.GONE, page.findViewById(R.id.btn_exception_tips).getVisibility());

        // The new list is served only on the next request, so the shown texts change only when the
        // tab loads again.
        server.setMessages("13800000001", ONE);
        // At 29 seconds the reload is not yet due and the old content must still show; the idle(1)
        // below then makes 29 + 1 = 30 seconds and brings the new content, which pins the period
        // at 30 seconds.
        idle(29);
        await(() -> true);
        assertTrue(visibleTexts(page).contains("渝A12345 急加速告警"));
        idle(1);
        await(() -> visibleTexts(page).contains("渝A34567 超速告警"));
        assertFalse(visibleTexts(page).contains("渝A12345 急加速告警"));

        MainTabBar bar = main.findViewById(R.id.main_tab);
        bar.getChildAt(3).performClick(); // away: the reload stops
        server.setMessages("13800000001", "[{\"title\":\"系统通知\",\"time\":\"12:00\",\"content\":\"新车已入库\"}]");
        // 31 seconds is more than one full period, so a reload still running would have fetched
        // the new text; the waits and the short real-time sleep give such a request time to come
        // back before the check.
        idle(31);
        await(() -> true);
        Thread.sleep(300);
        await(() -> true);
        assertFalse(visibleTexts(page).contains("新车已入库"));
        bar.getChildAt(0).performClick(); // back: loads at once
        await(() -> visibleTexts(page).contains("新车已入库"));
    }

    @Test
    public void noMessagesShowTheEmptyStateWhoseButtonLoadsAgain() throws Exception {
        // Both an empty list and a null notice are set before sign-in, so the first load has
        // nothing at all to show.
        server.setMessages("13800000001", "[]");
        server.notice = null;
        View page = messages("13800000001");
        assertTrue(visibleTexts(page).contains("暂无数据"));
        // In the empty state the update tip and the data layout are hidden, not just left blank.
        assertEquals(View.GONE, page.findViewById(R.id.update_tip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data_layout).getVisibility());

        server.setMessages("13800000001", ONE);
        // 刷新 is the empty state's button; it loads again, and the ONE list now served replaces the
        // empty state.
        click(page, "刷新");
        await(() -> visibleTexts(page).contains("渝A34567 超速告警"));
        assertFalse(visibleTexts(page).contains("暂无数据"));
    }

    @Test
    public void aServerErrorOrNoServerShowsTheFailState() throws Exception {
        // Makes the message index request fail on the server, shown with code 1001; the stopped
        // server below gives 1002, so the two codes tell a server error from no connection.
        server.breakPath("/message/messageIndexApp");
        View page = messages("13800000001");
        assertTrue(visibleTexts(page).contains("服务器繁忙，请稍后重试（1001）"));

        // The finally block starts the server again whatever the outcome of the wait.
        server.stop();
        try {
            click(page, "重新加载");
            await(() -> visibleTexts(page).contains("网络不给力，请检查网络后重试（1002）"));
        } finally {
            server.start();
        }
    }

    @Test
    public void theExceptionTipsButtonShowsForTheRightAndOpensThePage() throws Exception {
        // 13800000004 is the user whose data makes the exception-tips button visible.
        View page = messages("13800000004");
        View button = page.findViewById(R.id.btn_exception_tips);
        await(() -> button.getVisibility() == View.VISIBLE);
        // Drains every intent started so far, so the started call after the click returns only
        // what the button starts.
        while (started(main) != null) {
            // the page that the home screen opened itself for this user
        }
        button.performClick();
        Intent tips = started(main);
        assertEquals(CommonWebViewActivity.class.getName(), tips.getComponent().getClassName());
        // The opened web page must get the exception-tips address through IntentExtra.
        assertEquals(WebViewUrl.EXCEPTION_TIPS, IntentExtra.getWebViewUrl(tips));
    }
}
