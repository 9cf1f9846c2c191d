package errors.adsdk.use;

import android.app.Application;

import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.cfdxvlhym.use.banner.AdStyleFactory;
import errors.cfdxvlhym.use.banner.EmptyBanner;
import errors.cfdxvlhym.use.banner.ExpandedView;
import errors.cfdxvlhym.use.banner.RotatingView;
import errors.cfdxvlhym.use.banner.SingleBanner;
import errors.cfdxvlhym.use.util.config.ConfigResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the screens rest on: the config's ad format, the style picked, the language variant. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private Application app;

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void configAdFormat() {
        AdImage ad = new AdImage("icon=ltconfig/Ad.PNG,googleUrl=market://details?id=com.example.one,absUrl=http://x.example/a", null);
        assertEquals("ltconfig/Ad.PNG", ad.getUrl());
        assertEquals("market://details?id=com.example.one", ad.getGoogleUrl());
        assertEquals("com.example.one", ad.getLocalName());
        assertEquals("http://x.example/a", ad.getAbsUrl());
        assertEquals("ad.png", ad.getFileName());
        try {
            new AdImage("googleUrl=market://details?id=a,icon=b.png,absUrl=c", null);
            fail("err_format expected");
        } catch (IllegalArgumentException expected) {
            assertEquals("err_format!", expected.getMessage());
        }
    }

    @Test
    public void styleFactoryPicksTheView() {
        AdStyleFactory factory = AdStyleFactory.getInstance(AdManager.getInstance(app));
        assertTrue(factory.createStyle(0) instanceof ExpandedView);
        assertTrue(factory.createStyle(6) instanceof SingleBanner);
        assertTrue(factory.createStyle(11) instanceof RotatingView);
        assertTrue(factory.createStyle(14) instanceof RotatingView);
        assertTrue(factory.createStyle(-1) instanceof EmptyBanner);
        assertTrue(factory.createStyle(7) instanceof ExpandedView);
    }

    @Test
    @Config(qualifiers = "zh")
    public void resolverTakesTheLanguageVariantAndConfigKeepsTheOriginal() {
        assertEquals("ltconfig/ad1_zh.png", ConfigResolver.resolve(app, "ltconfig/ad1.png").getValue());
        assertEquals("ltconfig/ad2.png", ConfigResolver.resolve(app, "ltconfig/ad2.png").getValue());

        PromtConfig config = AdManager.getInstance(app).getConfig();
        String shown = ((AdImage) config.getAdItems().get(0)).getUrl();
        assertEquals("ltconfig/ad1_zh.png", shown);
        assertEquals("ltconfig/ad1.png", config.lookupReplacement(shown));
    }

    @Test
    public void resolverFallsBackToTheValueInOtherLanguages() {
        assertEquals("ltconfig/ad1.png", ConfigResolver.resolve(app, "ltconfig/ad1.png").getValue());
    }
}
