/*
 * Converts a shared field record into a Field for the given user, filling ids, name, crop,
 * terrain, contract and route data. The geometry JSON is parsed by toMapPoint through Gson and
 * flattened into delimited strings for barrier and border paths, while barrier areas are summed.
 */
package com.galronix.biz.offline.protocol.model

import app.offline.sync.LocalId
import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.MapPoint
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.galronix.gs.online.lib.repository.model.Field
import com.google.gson.Gson

suspend fun ShareField.toField(userId: Int): Field {
    val field = Field()

    field.userId         = userId
    // A local id is always fetched; it is used only when the share carries no field id ("-")
    val localId          = LocalId.newLocalFieldId()
    // A fieldId that is not "-" must be numeric, since toInt throws NumberFormatException
    // otherwise.
    field.fieldId        = if (this.fieldId != "-") this.fieldId.toInt() else localId
    field.requirementId  = this.requireId.toInt()
    field.fieldName      = this.name.toString()

    // These start empty, so a null json keeps area 0 and empty path strings.
    var barrierArea = 0.0f
    var barrierPoint = ""
    var borderPoint = ""

    toMapPoint(this.json)?.let {
        try {
            for (b in it.barrierArea) {
                barrierArea += b.toFloat()
            }

            // Each coordinate gets a trailing ",", each point ends with ";", and each barrier ends
            // with "|", giving shapes like "x1,y1,;x2,y2,;|x3,y3,;".
            for (point in it.barrierPoint) {
                for (pos in point) {
                    for (p in pos) {
                        barrierPoint += p.toString() + ","
                    }
                    barrierPoint += ";"
                }
                barrierPoint += "|"
            }
            // The contains check keeps an empty string from being cut; otherwise only the last "|"
            // is dropped.
            if (barrierPoint.contains("|")) barrierPoint = barrierPoint.substring(0, barrierPoint.length - 1)

            // Border points use the same "," and ";" layout with no "|", and the final ";" is
            // kept.
            for (pos in it.borderPoint) {
                for (p in pos) {
                    borderPoint += p.toString() + ","
                }
                borderPoint += ";"
            }
        } catch (e: Exception) {
            // After a failure, whatever was accumulated before it is still stored in the field.
            e.printStackTrace()
        }
    }

    field.barrierAreaTotal = barrierArea
    field.barrierPath      = barrierPoint
    field.borderData       = borderPoint

    field.estimateArea     = fieldArea?.toFloat() ?: 0.0f
    field.chType           = this.chType.toString()
    field.cropType         = CropType().also {
        // Missing crop values default to id "0", an empty name and value 0.
        it.cropId   =  this.type_id ?: "0"
        it.cropName =  this.type_name ?: ""
        it.value    =  this.type_value?.toInt() ?: 0
    }

    field.terrainType      = TerrainType().also {
        it.terrainId   =  this.landform_id ?: "0"
        it.terrainName =  this.landform_name ?: ""
        it.value       =  this.landform_value?.toInt() ?: 0
    }

    field.combinePoly     = this.combinePoly
    field.compolyJson     = this.comPolyJson
    field.contractId      = this.contractId ?: ""
    field.slope           = this.slope
    field.slopeRate       = this.slopeRate
    field.source          = this.source

    field.paramJson          = this.paramJson
    field.handDrawnRouteJson = this.handDrawnRouteJson

    // Only ids above zero mark the field as uploaded.
    if (field.fieldId > 0 ) {
        field.isUploaded = true
    }
    return field
}

/**
 * A null string returns null without calling Gson.
 */
fun toMapPoint(mapPoint: String?): MapPoint? {
    return mapPoint?.let { Gson().fromJson(it, MapPoint::class.java) }
}
