/*
 * Declares the three GET endpoints that RequestSender calls: the taxi list, place data since a
 * timestamp sent as lt, and a route between two coordinate strings together with the destination's
 * display name.
 */
package com.dorvidex.taxitracker.network;

import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.domain.object.Guidance;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface RequestService {


    @GET("/api/taxis/")
    Call<List<Client>> update();

    @GET("/api/placeresponse/")
    Call<ResponsePlace> getPlace(@Query("lt") long date);

    @GET("/api/guidance/")
    Call<Guidance> loadItinerary(@Query("start") String start, @Query("end") String end, @Query("end_name") String end_name);


}
