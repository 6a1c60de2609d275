/*
 * Checks the two native card containers. Each needs the storage and phone-state permissions, loads
 * from its own native position and adds one card to the activity's content root. Each test queues
 * a list of ads, loads, runs the looper and calls card(). card() asserts that the load callback
 * ran once, that the chosen ad's exposed view sits in the content root and that a click reaches
 * the ad. The type-2 ad is expected to be chosen from a list. The image falls back to the icon
 * when the ad's own image fails, and a close child removes the card.
 */
package com.callevex.nativead.vivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.AdTestSupport;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Test;

public class NativeContainerTest extends AdTestSupport {
    /**
     * Counts the load-done callbacks; card() expects exactly one.
     */
    private int loaded;

    private ViewGroup card(NativeResponse chosen) {
        assertEquals(1, loaded);
        ViewGroup card = (ViewGroup) chosen.getExposedView();
        // The card is added to android.R.id.content, the activity's content root, not to the test
        // container.
        assertSame(activity.findViewById(android.R.id.content), card.getParent());
        card.performClick();
        assertEquals(1, chosen.getClicks());
        return card;
    }

    @Test
    public void cardShowsTheDownloadAdAtYAndScale() throws Exception {
        grant();
        NativeResponse first = ad(1, image("/img.png"));
        NativeResponse download = ad(2, image("/img.png"));
        AdNetwork.fill(IDS.getNatid(), first, download);
        VivoNativeCustomContainer container = new VivoNativeCustomContainer();
        // 100 sets the card's y position and 0.5 its scale, as checked on the card below.
        container.loadNativeAD(activity, 100, 0.5f, () -> loaded++);
        idle();

        ViewGroup card = card(download);
        // Only the chosen type-2 ad reports exposure; the first ad stays unexposed.
        assertNull(first.getExposedView());
        assertEquals(100f, card.getY(), 0);
        assertEquals(0.5f, card.getScaleX(), 0);
        ImageView image = (ImageView) card.getChildAt(1);
        await(() -> image.getDrawable() != null);
        // The ad's own image is center-cropped; the icon fallback in the next test uses
        // CENTER_INSIDE instead.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        // The card stacks three children: a top row with the description and a close control, the
        // image, and a bottom row with an image view and the title.
        ViewGroup top = (ViewGroup) card.getChildAt(0);
        assertEquals("Desc 2", ((TextView) top.getChildAt(0)).getText().toString());
        ViewGroup bottom = (ViewGroup) card.getChildAt(2);
        assertNotNull(((ImageView) bottom.getChildAt(0)).getDrawable());
        assertEquals("Title 2", ((TextView) bottom.getChildAt(1)).getText().toString());

        top.getChildAt(1).performClick();
        assertNull(card.getParent());
    }

    @Test
    public void cardFallsBackToTheIcon() throws Exception {
        grant();
        NativeResponse ad = ad(1, image("/slow/missing.png"));
        AdNetwork.fill(IDS.getNatid(), ad);
        new VivoNativeCustomContainer().loadNativeAD(activity, 0, 1, () -> loaded++);
        idle();

        ImageView image = (ImageView) card(ad).getChildAt(1);
        assertNull(image.getDrawable()); // shown at once, while the image host is slow
        await(() -> image.getDrawable() != null);
        // Once the image has failed, the icon is shown, scaled to fit inside rather than cropped.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
    }

    @Test
    public void bigPictureShowsTheDownloadAdInA1280x720Frame() throws Exception {
        grant();
        NativeResponse download = ad(2, image("/slow/missing.png"));
        // The 1280x720 container uses its own position id; again the type-2 ad is expected to be
        // chosen.
        AdNetwork.fill(IDS.getNatid_pic_1280x720(), ad(1, image("/img.png")), download);
        new VivoNativeCustomOnePic1280x720Container().loadNativeADTemplet1280x720(activity, 0.5f, () -> loaded++);
        idle();

        ViewGroup frame = card(download);
        // The frame is half the screen width, from the 0.5 argument, and its height keeps the
        // 1280:720 ratio with integer division: a 720 px screen gives 360 by 202.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(width, frame.getLayoutParams().width);
        assertEquals(width * 720 / 1280, frame.getLayoutParams().height);
        ImageView image = (ImageView) frame.getChildAt(0);
        assertNull(image.getDrawable());
        await(() -> image.getDrawable() != null);
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
        assertNotNull(((ImageView) frame.getChildAt(2)).getDrawable());

        // Child 1 is the close control; child 2 is an image view whose drawable is set at once.
        frame.getChildAt(1).performClick();
        assertNull(frame.getParent());
    }

    @Test
    public void missingPermissionAsksForBothAndLoadsNothing() throws Exception {
        // No permission is granted, so neither container may load these ads.
        AdNetwork.fill(IDS.getNatid(), ad(2, null));
        AdNetwork.fill(IDS.getNatid_pic_1280x720(), ad(2, null));
        new VivoNativeCustomContainer().loadNativeAD(activity, 0, 1, () -> loaded++);
        new VivoNativeCustomOnePic1280x720Container().loadNativeADTemplet1280x720(activity, 1, () -> loaded++);
        idle();
        assertEquals(0, loaded);
        // Both containers are expected to request storage first and phone state second.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
