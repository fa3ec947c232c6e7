/*
 * Checks that TrackingPartnerEventData, carried as a serializable Intent extra, survives a Parcel
 * round trip and equals the original.
 */
package com.vallavel.alliance

import android.content.Intent
import android.os.Parcel
import com.vallavel.alliance.data.models.extras.TrackingPartnerEventData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingPartnerEventDataTest {
    @Test
    fun travelsInAnIntentUnchanged() {
        val event = TrackingPartnerEventData("purchase", mapOf("sku" to "movie-1", "price" to "4.99"))
        val parcel = Parcel.obtain()
        Intent().putExtra("event", event).writeToParcel(parcel, 0)
        // Rewinds to the start so that the read sees what was written; otherwise createFromParcel
        // would begin reading at the end.
        parcel.setDataPosition(0)
        val received = Intent.CREATOR.createFromParcel(parcel)
        // assertEquals compares with equals, because the extra comes back as a newly read object.
        assertEquals(event, received.getSerializableExtra("event"))
    }
}
