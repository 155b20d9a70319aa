/*
 * Checks that the application Robolectric builds from the manifest ran its whole onCreate. It
 * registered itself as the singleton, loaded the fonts, set up the image loader and left the app
 * with no account and a profile still pending.
 */
package com.amazon.android.surprise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.dallaza.font.FontSize;
import com.dallaza.font.FontUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void applicationFromManifestRunsItsWholeStart() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created.
        assertSame(app, BaseApplication.getInstance());

        TextView text = new TextView(app);
        FontUtility.setFontFamily(text, "bold");
        // A changed typeface shows that the "bold" family resolved to a loaded font.
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        assertTrue(FontUtility.getFontSize(FontSize.LARGE) > 0);

        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(BaseApplication.hasAccount());
        // With no account yet, the cache is expected to report the profile as still pending.
        assertTrue(SurpriseCache.getInstance().isProfilePending());
    }
}
