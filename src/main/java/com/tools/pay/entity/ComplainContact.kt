package com.tools.pay.entity

import unnamed.FieldKey

/**
 * A generic contact and email, plus hw, xm and honor variants; every field may be null.
 */
class ComplainContact {
    @FieldKey("contact")
    var contact: String? = null

    @FieldKey("contact_email")
    var contactEmail: String? = null

    @FieldKey("hw_contact")
    var huaweiContact: String? = null

    @FieldKey("hw_contact_email")
    var huaweiContactEmail: String? = null

    @FieldKey("xm_contact")
    var xiaomiContact: String? = null

    @FieldKey("xm_contact_email")
    var xiaomiContactEmail: String? = null

    @FieldKey("honor_contact")
    var honorContact: String? = null

    @FieldKey("honor_contact_email")
    var honorContactEmail: String? = null

}
