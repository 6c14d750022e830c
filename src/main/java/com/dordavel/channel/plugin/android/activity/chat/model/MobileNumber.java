package com.dordavel.channel.plugin.android.activity.chat.model;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * A phone number in the "+821012345678" form, split into its country calling code and the rest.
 * Without a readable number the code is the device's country's, and the rest is null.
 */
public class MobileNumber {
    private final Integer countryCode;
    private final String phoneNumber;

    public MobileNumber(String value) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Integer code = null;
        String number = null;
        try {
            Phonenumber.PhoneNumber parsed = util.parse(value, null);
            code = parsed.getCountryCode();
            number = util.getNationalSignificantNumber(parsed);
        } catch (Exception e) {
            code = util.getCountryCodeForRegion(Locale.getDefault().getCountry());
        }
        this.countryCode = code;
        this.phoneNumber = number;
    }

    public Integer getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
