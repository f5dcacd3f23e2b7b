/*
 * Tests the offline-map screen opened from the settings screen: the province groups, the
 * municipalities group that openMunicipalities expands, and a city's download from the tap to
 * completion. Time is driven by idle on the main looper, so the download's progress steps run as
 * the clock moves. A second openMunicipalities builds a fresh screen to show that the downloaded
 * state is kept.
 */
package com.cyrotia.cqfleet.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.setting.SettingActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OfflineMapActivityTest extends AppTest {

    /**
     * Moves the main looper's clock by the given milliseconds and runs the tasks that fall due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens offline maps from the settings screen and expands the municipalities group (直辖市). */
    private static ExpandableListView openMunicipalities() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.offline_map).performClick();
        // The screen is built from the intent the settings screen started, as a tap would open it.
        OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class, started(setting))
                .setup().get();
        ExpandableListView list = activity.findViewById(R.id.province_download_list);
        idle(100);
        // Seven groups are listed; the row at position 1 is the municipalities group.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        // Clicking the group's row expands it, so its cities follow as child rows.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle(100);
        return list;
    }

    /**
     * Returns the drawn row whose first visible text is the city name; only rows currently drawn
     * are searched.
     */
    private static View row(ExpandableListView list, String city) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = visibleTexts(list.getChildAt(i));
            if (texts.get(0).equals(city)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(city + " not listed");
    }

    @Test
    public void provincesAndCitiesAreListedAndACityDownloadsAndStaysDownloaded() throws Exception {
        ExpandableListView list = openMunicipalities();
        // Everything after 四川省 is cut from the joined texts, so the check covers the rows up to
        // the group after 港澳 and ignores the rest of the list.
        assertEquals("概要图,直辖市,北京市,80.0M,下载,天津市,42.0M,下载,上海市,76.0M,下载,重庆市,66.0M,下载,港澳,四川省",
                String.join(",", visibleTexts(list)).replaceAll("(,四川省).*", "$1"));

        row(list, "重庆市").performClick();
        // After 10 ms the download has started and shows 0%.
        idle(10);
        assertEquals("重庆市,66.0M,下载中 0%", String.join(",", visibleTexts(row(list, "重庆市"))));
        // Nine steps of 100 ms, 900 ms in all, let the download finish and show its toast.
        for (int i = 0; i < 9; i++) {
            idle(100); // the clock moves in steps, so each step's next one gets its turn
        }
        assertEquals("重庆市离线地图下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("重庆市,66.0M,已下载", String.join(",", visibleTexts(row(list, "重庆市"))));

        // A newly opened screen still shows 已下载 for the city, so the state outlives the screen
        // that started the download.
        assertEquals("重庆市,66.0M,已下载", String.join(",", visibleTexts(row(openMunicipalities(), "重庆市"))));
    }
}
