/*
 * Retrofit GET on /consultant/profile returning the consultant Profile, with no parameters.
 */
package com.tallavia.makeupwizard.network;

import com.tallavia.makeupwizard.model.Profile;

import retrofit.http.GET;

public interface EshopApiManager$UserInterface {
	@GET("/consultant/profile")
	Profile getConsultantProfile();
}
