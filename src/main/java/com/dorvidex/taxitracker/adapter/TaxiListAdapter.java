/*
 * Fills a ListView with TaxiItemView rows from the clients of one APIResponse. They are copied and
 * sorted once in the constructor, so later changes to the response do not reach the list.
 */
package com.dorvidex.taxitracker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvidex.taxitracker.domain.APIResponse;
import com.dorvidex.taxitracker.domain.object.Client;
import com.dorvidex.taxitracker.view.TaxiItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The taxis of one response in Client order (no position first, then nearest); empty while no
 * response has come.
 */
public class TaxiListAdapter extends BaseAdapter {
    /**
     * Stays this empty list when the response or its clients are null, which gives a count of 0.
     */
    private List<Client> clients = new ArrayList<>();

    public TaxiListAdapter(APIResponse response) {
        if (response != null && response.getClients() != null) {
            // Copied before sorting, so the response's own list keeps its order.
            clients = new ArrayList<>(response.getClients());
            Collections.sort(clients);
        }
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        return clients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Client client = clients.get(position);
        TaxiItemView taxiItemView;
        if (convertView == null) {
            taxiItemView = new TaxiItemView(parent.getContext(), client);
        } else {
            // Rows come only from this adapter, so a recycled view is a TaxiItemView and is
            // refilled rather than rebuilt.
            taxiItemView = (TaxiItemView) convertView;
            taxiItemView.reuse(client);
        }
        return taxiItemView;
    }
}
