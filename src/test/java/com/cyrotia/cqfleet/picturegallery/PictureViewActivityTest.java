/*
 * Drives the picture viewer end to end. Two PNGs of opposite orientation go onto the test server,
 * and a click on an appcall link in a web page passes their URLs to the viewer. The test then
 * checks the loading view, the page counter, the width of each loaded picture, and that a tap on
 * the click mask finishes the activity. The helper builds a blank image of a given size, so the
 * widths alone tell the two pages apart.
 */
package com.cyrotia.cqfleet.picturegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyrotia.cqfleet.AppTest;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.picturegallery.adapter.PicturePagerAdapter;
import com.cyrotia.cqfleet.webview.WebPage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PictureViewActivityTest extends AppTest {

    /**
     * Encodes a blank RGB image of the given size as PNG in memory and returns what putFile gives
     * back for it. The test joins two of these with a comma into the urls parameter of the appcall
     * link.
     */
    private String picture(String name, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return server.putFile(name, png.toByteArray());
    }

    @Test
    public void pagePhotosShowPageByPageEachLoadingThenShownATapCloses() throws Exception {
        String urls = picture("a.png", 300, 200) + "," + picture("b.png", 200, 300);
        WebPage page = WebPage.open(WebPage.URL);
        page.click("appcall://photos?urls=" + urls);
        PictureViewActivity viewer;
        View first;
        synchronized (server) { // the server sends no picture before the loading state is seen
            viewer = Robolectric.buildActivity(PictureViewActivity.class, page.started()).setup().get();
            first = viewer.getFragmentManager().getFragments().get(0).getView();
            assertEquals(View.VISIBLE, first.findViewById(R.id.loading).getVisibility());
        }
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.picture_view_pager);
        TextView index = (TextView) viewer.findViewById(R.id.picture_view_index);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", index.getText().toString());
        List<Fragment> pages = viewer.getFragmentManager().getFragments();
        await(() -> first.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.loading).getVisibility());
        // a.png is 300 wide and b.png only 200, so 300 here and 200 on the second page show that
        // getItemData follows the current item.
        assertEquals(300, ((PicturePagerAdapter) pager.getAdapter()).getItemData().getWidth());

        pager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        View second = pages.get(1).getView();
        await(() -> second.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE);
        assertEquals(200, ((PicturePagerAdapter) pager.getAdapter()).getItemData().getWidth());
        second.findViewById(R.id.click_mask_view).performClick();
        assertTrue(viewer.isFinishing());
    }
}
