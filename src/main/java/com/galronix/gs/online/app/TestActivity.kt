/*
 * Test screen where two checkboxes show and toggle AppSettings flags through singleton listeners,
 * and three buttons run database and network work on the IO dispatcher. The third button reads
 * stored packets and parses each one as a protobuf VarList. It then picks a packet class from the
 * first element through PacketFactory and copies the fields of each FlightInfoPacket into a
 * UavPosition, collected in a local list.
 */
package com.galronix.gs.online.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.room.Room
import app.struct.field.FieldType
import app.struct.packet.FieldDescriptor
import app.struct.packet.UnknownPacket
import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.PacketFactory
import com.galronix.gs.online.lib.protocol.extensions.elements
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.google.gson.Gson
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.net.api.interceptor.AuthInterceptor
import app.request.headers.RequestHeaderProvider
import app.repository.api.FieldDbServiceImpl
import app.xlog.AppSettings
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
class TestActivity:BaseActivity() {
    companion object {
        /**
         * Starts this screen from any context, with no extras on the intent.
         */
        fun launch(ctx: Context) {
            ctx.startActivity(Intent(ctx, TestActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        // The checked states are set before the listeners are attached a few lines below, so this
        // setup does not write the same values back into AppSettings.
        findViewById<CheckBox>(R.id.cbForceNorthEast).isChecked=AppSettings.forceNorthEast
        findViewById<CheckBox>(R.id.cbDebugMode).isChecked=AppSettings.debugMode

        findViewById<CheckBox>(R.id.cbForceNorthEast).setOnCheckedChangeListener(ForceNorthEastListener)
        findViewById<CheckBox>(R.id.cbDebugMode).setOnCheckedChangeListener(DebugModeListener)




        findViewById<Button>(R.id.btnSpeech1).setOnClickListener {


            // Builds a Room database named "db", a Retrofit client with an AuthInterceptor, and a
            // FieldDbServiceImpl over that database, all on the IO dispatcher.
            launch (Dispatchers.IO) {
                val db = Room.databaseBuilder(this@TestActivity, AppDatabase::class.java,
                        "db").build()

               val c= RetrofitFactory.create(this@TestActivity, ServerConfig.urlBase,
                        authInterceptor = AuthInterceptor(RequestHeaderProvider()))

                val r=FieldDbServiceImpl(db)


            }

        }

        findViewById<Button>(R.id.btnSpeech2).setOnClickListener {
            // GlobalScope ties this work to no lifecycle, so it keeps running even after the
            // activity is destroyed.
            GlobalScope.launch (Dispatchers.IO) {
                val db = Room.databaseBuilder(this@TestActivity, AppDatabase::class.java,
                        "db").build()
                val ds = db.uavPacketDao().getLimitedUavPackets(3, false)

            }
        }

        findViewById<Button>(R.id.btnSpeech3).setOnClickListener {

            launch (Dispatchers.IO) {
                val db = Room.databaseBuilder(this@TestActivity, AppDatabase::class.java,
                        "db").build()
                val packets = db.uavPacketDao().getTaskUavPositions("666666")
                val uavPositions = mutableListOf<UavPosition>()
                // Only the default instance's parser is needed, and each stored byte array is
                // parsed through it below.
                val proto = VarListProtocal.VarList.getDefaultInstance().defaultInstanceForType as VarListProtocal.VarList
                // decode each stored packet and collect the flight positions
                for (p in packets) {
                    val bytes = p.data
                    val decoded = proto.parserForType.parseFrom(bytes) as VarListProtocal.VarList
                    try {
                        val arr: List<Any?> = decoded.elements()
                        // The first element's string form is the key used to look up the
                        // registered packet class; when nothing is registered, UnknownPacket is
                        // used instead.
                        val refCls = PacketFactory.findPacketClass(1, FieldDescriptor(0, FieldType.INT32, arr[0].toString()))
                        // newInstance needs a public no-argument constructor, and a reflection
                        // failure here is caught below and logged.
                        val bean = if (refCls == null) UnknownPacket() else refCls.newInstance() as Packet
                        bean.applyElements(arr)
                        // Only flight info packets become positions, and other packet types are
                        // decoded and then dropped.
                        if (bean is FlightInfoPacket) {
                            Timber.i("receiveMessage(from db)  topic:${p.mqtt_topic} packet:${Gson().toJson(bean)}")
                            val position = UavPosition()
                            position.missionId = bean.missionId
                            position.latitude = bean.latitude
                            position.longitude = bean.longitude
                            position.altitude = bean.altitude.toDouble()
                            position.pitch = bean.pitch
                            position.heading = bean.heading
                            position.height = bean.height
                            position.speed = bean.speed
                            position.flowRate = bean.sprayFlowRate
                            position.operationState = bean.uavState
                            // Spray status comes from the flow rate alone: 0 gives "OFF", and any
                            // other value, say 12, gives "ON".
                            position.sprayStatus = if (bean.sprayFlowRate == 0) "OFF" else "ON"

                            // The timestamp is widened to Long, and the altitude above is
                            // converted to Double, to match the UavPosition fields.
                            position.uavTimestamp = bean.timestamp.toLong()
                            uavPositions.add(position)

                        }
                    } catch (e: Exception) {
                        // A failure inside the try block is logged, and the loop moves on to the
                        // next packet.
                        Timber.e(e)
                    }

                }
            }


        }


    }


    /**
     * A singleton listener with no reference to the activity, so each toggle writes the new state
     * straight into AppSettings.forceNorthEast.
     */
    private object ForceNorthEastListener :CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppSettings.forceNorthEast=isChecked
        }

    }

    /**
     * Follows the same pattern for the debug mode flag, writing each toggle into
     * AppSettings.debugMode.
     */
    private object DebugModeListener :CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppSettings.debugMode=isChecked
        }

    }

}
