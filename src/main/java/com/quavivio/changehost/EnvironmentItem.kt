/*
 * One preset environment: a display name with its server and H5 hosts.
 */
package com.quavivio.changehost

data class EnvironmentItem(val name: String, val baseUrl: String, val h5Url: String)
