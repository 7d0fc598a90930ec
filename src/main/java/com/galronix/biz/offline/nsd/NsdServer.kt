/*
 * Service name and DNS-SD TCP service type that NsdClient discovers.
 */
package com.galronix.biz.offline.nsd

const val SERVICE_NAME = "unicom"
const val SERVICE_TYPE = "_unicom._tcp"
