/*
 * Checks AppEventType.fromRawValue. Exact raw strings map to their type, and anything else falls
 * back to OTHER, even the same text in lower case.
 */
package app.events

import org.junit.Assert.assertEquals
import org.junit.Test

class AppEventTypeTest {

    @Test
    fun rawValuesMapToTheirTypeAndAnythingElseToOther() {
        assertEquals(AppEventType.CUSTOM, AppEventType.fromRawValue("CUSTOM_APP_EVENTS"))
        assertEquals(AppEventType.MOBILE_APP_INSTALL, AppEventType.fromRawValue("MOBILE_APP_INSTALL"))
        assertEquals(AppEventType.OTHER, AppEventType.fromRawValue("custom_app_events"))
    }
}
