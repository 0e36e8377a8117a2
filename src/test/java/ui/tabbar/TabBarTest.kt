/*
 * Launches MainActivity through MainHost with the tab bar switched on by a Remote Config default,
 * then checks the tabs against the PRE raw defaults, the colours and page load on selection, the
 * cart badge, the start of AnrReporter and the refresh from CmsStubServer. The After step empties
 * the defaults of the single per-process FirebaseRemoteConfig and finishes MainHost, so nothing
 * carries into the next test.
 */
package ui.tabbar

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.anr.AnrReporter
import cms.CmsStubServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.s4d.tre.prd.R
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.MainHost
import dalvarix.consumerapp.remote_config.ConsumerAppRemoteConfig
import dalvarix.consumerapp.remote_config.RCStrapiProvider
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** preConsumerApp (the default build) with remote config enabling the tab bar. */
@RunWith(RobolectricTestRunner::class)
class TabBarTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so each read goes to the current ConsumerApp.remoteConfig.
     */
    private val storage get() = ConsumerApp.remoteConfig.storage

    @Before
    fun enableTabBar() {
        // setDefaultsAsync replaces every default and applies it before returning, so
        // tab_bar_enabled reads true from here on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("tab_bar_enabled" to true))
    }

    @After
    fun disableTabBar() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        MainHost.finish()
    }

    private fun tabView(activity: MainActivity, index: Int): View =
        activity.caTabBar.getTabAt(index)!!.customView!!

    private fun text(activity: MainActivity, index: Int): TextView =
        tabView(activity, index).findViewById(R.id.ca_tab_bar_item_text)

    /** The raw defaults of a PRE build, as stored in res/raw. */
    private fun preDefaults(): List<JSONObject> {
        val json = ConsumerApp.mainApplicationContext.resources.openRawResource(R.raw.rc_defaults_tabbar_pre)
            .reader().use { it.readText() }
        val items = JSONObject(json).getJSONArray("tabBarItems")
        return (0 until items.length()).map { items.getJSONObject(it) }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 50 ms for up to 10 s and returns either way; a timeout shows up in the
        // caller's next assertion.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun barShowsTheBuildTypesDefaultsRestylesOnSelectionAndLoadsTheTab() {
        val activity = MainHost.launch()
        val style = TabBarStyles.factory.createTabBarStyle()
        val defaults = preDefaults()

        // The tab texts must equal the defaults' itemText values in order, so the count and order
        // must match too.
        assertEquals(defaults.map { it.getString("itemText") },
            (0 until activity.caTabBar.tabCount).map { text(activity, it).text.toString() })
        // Tab 0 starts selected with the style's selected colour, and tab 1 has the default
        // colour.
        assertEquals(style.selectedColor, text(activity, 0).currentTextColor)
        assertEquals(style.defaultColor, text(activity, 1).currentTextColor)

        activity.caTabBar.getTabAt(1)!!.select()
        // Advances the main looper by 500 ms so the work the selection queued, including the page
        // load, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(style.defaultColor, text(activity, 0).currentTextColor)
        assertEquals(style.selectedColor, text(activity, 1).currentTextColor)
        // Tab 1's page is the app's base URL with its itemClickUrl appended unchanged.
        assertEquals("https://qa1-app.vendor.example" + defaults[1].getString("itemClickUrl"),
            shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun startWithTheTabBarStartsAnrReporter() {
        // NewProcessPlugin leaves AnrReporter not started, as in a new process.
        val started = AnrReporter::class.java.getDeclaredField("started").apply { isAccessible = true }
            .get(null) as AtomicBoolean

        MainHost.launch()
        // The start's worker thread runs AnrReporter.start, which has AnrWatcher poll.
        waitFor { started.get() }
        assertTrue(started.get())
    }

    @Test
    fun cartBadgeShowsTheCountCappedAt99AndClears() {
        val activity = MainHost.launch()
        // The cart tab is found by its type in the defaults, not at a fixed position.
        val cart = preDefaults().indexOfFirst { it.getString("type") == "cart" }
        val badge = tabView(activity, cart).findViewById<View>(R.id.ca_tab_bar_item_badge_container)
        val count = badge.findViewById<TextView>(R.id.ca_tab_bar_item_badge_text)

        activity.caTabBar.setBadge(7)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("7", count.text.toString())
        // Counts above 99 show as 99, so 120 gives "99" while 7 shows unchanged.
        activity.caTabBar.setBadge(120)
        assertEquals("99", count.text.toString())
        activity.caTabBar.clearBadge()
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun startRefreshesFromTheCmsAndStoresAtMostFiveButtons() {
        // use closes the server even when an assertion fails, which restores the proxy properties
        // and the default socket factory that routeCmsHostHere replaced.
        CmsStubServer().start().routeCmsHostHere().use { cms ->
            MainHost.launch()
            // The date is saved after the configuration, once the fetch is done.
            waitFor { storage.get(ConsumerAppRemoteConfig.tabBarLastFetchedDate, "") != null }

            // The home page is requested before bottom navigation 7, and nothing else reaches the
            // CMS.
            assertEquals(listOf("/api/home-pages/channel/MobileApp", "/api/bottom-navigations/7"), cms.requests)
            // Six buttons on the CMS: the first is dropped; a URL without a slash gets one.
            val items = TabBarRepository().getItems()
            assertEquals(listOf("Home", "Menu", "Stores", "Cart", "Account"), items.map { it.text })
            assertEquals("https://qa1-app.vendor.example/menu", items[1].url.toString())
            assertEquals(TabBarItem.ItemType.CART, items[3].type)
            // The completed fetch holds off another one, so shouldFetchRecentConfig is false.
            assertFalse(ConsumerApp.remoteConfig.shouldFetchRecentConfig())
        }
    }

    @Test
    fun anInvalidCmsAnswerIsNotStoredButHoldsOffTheNextFetch() {
        val data = folder.newFolder()
        // The CMS data is copied into a fresh folder with the Menu label blanked in the bottom
        // navigation, which the app must reject.
        File("stubs/cms/home-page.json").copyTo(File(data, "home-page.json"))
        File(data, "bottom-navigation-7.json").writeText(File("stubs/cms/bottom-navigation-7.json").readText()
            .replace("\"label\": \"Menu\"", "\"label\": \"\""))

        CmsStubServer(data, File("stubs/cms/cms-stub.p12")).start().routeCmsHostHere().use {
            ConsumerApp.remoteConfig.fetchTabBarConfiguration(RCStrapiProvider())
            waitFor { storage.get(ConsumerAppRemoteConfig.tabBarLastFetchedDate, "") != null }
        }
        // Nothing is stored under the tab bar response key, although the fetch date was stored.
        assertNull(storage.get(RCTabBarResponse.userPreferenceKey, ""))
        assertFalse(ConsumerApp.remoteConfig.shouldFetchRecentConfig())
    }
}
