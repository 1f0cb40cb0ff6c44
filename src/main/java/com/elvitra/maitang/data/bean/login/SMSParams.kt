/*
 * Wraps one phone number; as a plain class it compares by identity.
 */
package com.elvitra.maitang.data.bean.login

import java.io.Serializable

class SMSParams (val phone: String): Serializable
