/*
 * Drives SpeedTypeResolver, NightLightRules and ParamsClamper with small fields and the global
 * AppSettings switches. The assertions pin down which speed type, condition message and
 * night-light verdict each combination gives. A flight-parameter set checks that speed and spray
 * amounts are clamped. Because AppSettings is process-wide, every test changes switches in
 * sequence and the @After method restores them.
 */
package app.field.speed

import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.galronix.gs.online.lib.repository.model.Field
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import spray.params.range.ParamsClamper

/** The rules that the field's parameter screens rest on: speed by field type, night flight, spray ranges. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class FieldRulesTest {

    /**
     * A null crop or terrain leaves that type object null, which is how the incomplete-field case
     * is built. The defaults are crop 0, terrain 0 and channel "1".
     */
    private fun field(crop: Int? = 0, terrain: Int? = 0, channel: String = "1") = Field().apply {
        cropType = crop?.let { CropType().apply { value = it } }
        terrainType = terrain?.let { TerrainType().apply { value = it } }
        chType = channel
    }

    @After
    fun modesBack() {
        AppSettings.isAvoidance = true
        AppSettings.isNightMode = false
        AppSettings.isNightLightMode = false
        AppSettings.forceNorthEast = false
    }

    @Test
    fun theSpeedTypeAndItsConditionsFollowTheFieldAndTheModes() {
        AppSettings.isAvoidance = false
        // With avoidance off, the default field gives type 2. Channel "2" or terrain 2 drops it to
        // 0, and so does turning avoidance back on. Forcing north-east with channel "2" then gives
        // 1.
        assertEquals(2, SpeedTypeResolver(field()).getSpeedType())
        assertEquals(0, SpeedTypeResolver(field(channel = "2")).getSpeedType())
        assertEquals(0, SpeedTypeResolver(field(terrain = 2)).getSpeedType())
        AppSettings.isAvoidance = true
        assertEquals(0, SpeedTypeResolver(field()).getSpeedType())
        AppSettings.forceNorthEast = true
        assertEquals(1, SpeedTypeResolver(field(channel = "2")).getSpeedType())

        // A missing crop yields the incomplete-data message and crop 3 the vine-crop message. With
        // night and light modes on, terrain 2 gets the night-light conditions message.
        assertEquals(R.string.plot_data_incomplete, SpeedTypeResolver(field(crop = null)).getConditionMessageId())
        assertEquals(R.string.not_support_vine_crop, SpeedTypeResolver(field(crop = 3)).getConditionMessageId())
        AppSettings.isNightMode = true
        AppSettings.isNightLightMode = true
        assertEquals(R.string.operation_field_night_light_model_conditions, SpeedTypeResolver(field(terrain = 2)).getConditionMessageId())
        // A field that meets the night-light conditions gets 1 here, not a string resource id.
        assertEquals(1, SpeedTypeResolver(field(terrain = 1)).getConditionMessageId())
    }

    @Test
    fun nightFlightAllowsTerrainOneOnlyWithTheLightAndNeedsAChannelFieldOutsideTheNortheast() {
        AppSettings.isNightLightMode = true
        // With the light on, terrain 1 passes while terrain 2 and channel "2" fail.
        assertTrue(NightLightRules(field(terrain = 1)).isNightLightApplicable())
        assertFalse(NightLightRules(field(terrain = 2)).isNightLightApplicable())
        assertFalse(NightLightRules(field(channel = "2")).isNightLightApplicable())
        AppSettings.isNightLightMode = false
        assertFalse(NightLightRules(field(terrain = 1)).isNightLightApplicable())
        assertFalse(NightLightRules(field(crop = 2)).isNightLightApplicable())
        AppSettings.forceNorthEast = true
        // Light mode is off at this point, yet forcing north-east lets a channel-"2" field pass.
        assertTrue(NightLightRules(field(channel = "2")).isNightLightApplicable())
    }

    @Test
    fun theSprayAmountPerMuStaysWithinWhatThePumpCanFlowAtTheRowGapAndSpeed() {
        val params = FlightParams().apply {
            // The requested speed of 9 lies above the allowed 1..6, and sprayPerMu 5000 lies above
            // what the flow allows.
            minOperationSpeed = 1f; maxOperationSpeed = 6f; operationSpeed = 9f
            rowGap = 5f; minFlowRate = 1000; maxFlowRate = 6000; sprayPerMu = 5000
        }
        // The spray range below is worked out with speed 6, not 9, so the speed is clamped before
        // the per-mu bounds are derived.
        ParamsClamper.clampAll(params)
        // The minimum 1000/2.7 = 370.4 comes out as 371, so it is rounded up, not to the nearest
        // value. sprayPerMu 5000 is then pulled down to the maximum, 2222.
        assertEquals(6f, params.operationSpeed)
        // 5 m x 6 m/s x 60 s = 1800 m² a minute, 2.7 mu: 1000..6000 ml/min give 371..2222 ml a mu
        assertEquals(listOf(371, 2222, 2222), listOf(params.minSprayPerMu, params.maxSprayPerMu, params.sprayPerMu))
    }
}
