/*
 * Gson model of complaint contacts: a general contact and email, plus three more contact-and-email
 * pairs whose JSON keys carry the hw, xm and honor prefixes. Each field is null when the JSON
 * omits it.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class ComplainContact {
    @SerializedName("contact")
    var contact: String? = null

    @SerializedName("contact_email")
    var contactEmail: String? = null

    @SerializedName("hw_contact")
    var huaweiContact: String? = null

    @SerializedName("hw_contact_email")
    var huaweiContactEmail: String? = null

    @SerializedName("xm_contact")
    var xiaomiContact: String? = null

    @SerializedName("xm_contact_email")
    var xiaomiContactEmail: String? = null

    @SerializedName("honor_contact")
    var honorContact: String? = null

    @SerializedName("honor_contact_email")
    var honorContactEmail: String? = null

}
