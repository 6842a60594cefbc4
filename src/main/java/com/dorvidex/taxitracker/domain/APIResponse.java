/*
 * Holds a list of clients and derives the subset with a usable position: getActiveClients filters
 * by Client.hasValidPosition into a fresh list, and hasActiveClient tests that subset for
 * emptiness.
 */
package com.dorvidex.taxitracker.domain;

import com.dorvidex.taxitracker.domain.object.Client;

import java.util.ArrayList;
import java.util.List;

public class APIResponse {
    private List<Client> clients=new ArrayList<>();

    public APIResponse(List<Client> clients) {
        this.clients = clients;
    }

    public APIResponse() {
    }

    public List<Client> getClients() {
        return clients;
    }

    public boolean hasActiveClient() {
        return !getActiveClients().isEmpty();
    }


    public List<Client> getActiveClients() {
        // A null list, which the constructor can store, yields an empty result instead of a loop
        // over null.
        if(clients==null) return new ArrayList<>();
        List<Client> result=new ArrayList<>();
        for(Client client:clients)
            if(client.hasValidPosition())
                result.add(client);
        return result;
    }
}
