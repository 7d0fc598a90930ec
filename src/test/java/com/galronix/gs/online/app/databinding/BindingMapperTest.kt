/*
 * Inflates one list row through DataBindingUtil and checks four things: the generated
 * implementation comes back, its view fields are wired, it accepts its variable, and binding the
 * root again returns the same binding.
 */
package com.galronix.gs.online.app.databinding

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.galronix.gs.online.app.BR
import com.galronix.gs.online.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** DataBindingUtil finds a committed binding through the app's mapper and the layout's tags. */
@RunWith(RobolectricTestRunner::class)
class BindingMapperTest {
    @Test
    fun aListRowInflatesIntoItsBindingWithItsViews() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = DataBindingUtil.inflate<ListItemDataSyncBinding>(inflater, R.layout.list_item_data_sync, null, false)
        assertTrue(binding is ListItemDataSyncBindingImpl)
        assertEquals(R.id.tvName, binding.tvName.id)
        // setVariable answers true only for a variable the layout declares, so this shows that
        // BR.taskInfo maps to the row's variable.
        assertTrue(binding.setVariable(BR.taskInfo, null))
        assertEquals(binding, DataBindingUtil.bind<ListItemDataSyncBinding>(binding.root))
    }
}
