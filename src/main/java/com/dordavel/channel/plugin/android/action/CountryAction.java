/*
 * Starts the country list request and returns its Subscription for the caller to cancel; results
 * and errors reach the given RestSubscriber.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.network.RestSubscriber;

import java.util.List;

import rx.Subscription;

public class CountryAction {

    public static Subscription fetchCountries(RestSubscriber<List<Country>> subscriber) {
        return Api.getCountries().subscribe(subscriber);
    }
}
