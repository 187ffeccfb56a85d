/*
 * Phone number split into country code and local number, plus an outId value.
 */
package com.callaren.phonelogin.data;

public class PhoneNumBean implements Bean {
    public String countryCode;
    public String phoneNumber;
    public String outId;
}
