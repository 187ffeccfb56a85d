/*
 * Request body for one-key login, made up of the provider name, its token and the phone-number
 * details.
 */
package com.callaren.phonelogin.data;

public class OneKeyLoginRequestBean implements Bean{
    public String provider;
    public String token;
    public PhoneNumBean additionalParams;
}
