/*
 * Resolves the device's last known location into one line of text, shows it, and on confirm hands
 * it to the checkout screen before closing. The GPS fix is tried first and the network fix only
 * when GPS has none; with neither, a message is shown and the confirm button is hidden. The text
 * starts as "latitude, longitude" and is replaced by the first geocoded address line when the
 * Geocoder returns one. Confirming writes the text to MainActivity.mapLocation and raises
 * CheckoutActivity.locationUpdatePending, which the checkout screen acts on when it resumes.
 */
package com.normelor.khainza;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import c.b.c.i;

import java.io.IOException;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

// The delivery location: the device's last known location, as an address, confirmed into CheckoutActivity
public class MapsActivity extends i {
    public TextView addressView;
    public FancyButton confirmButton;
    public String address;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.mapsactivity);
        addressView = findViewById(R.id.address);
        confirmButton = findViewById(R.id.confirm);
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException ex) {
            //no permission: no location
        }
        // Hiding the confirm button means no empty address can reach MainActivity.mapLocation.
        if (location == null) {
            addressView.setText("Your location could not be found. Turn on location and try again.");
            confirmButton.setVisibility(View.GONE);
            return;
        }
        // Coordinate fallback, e.g. 0.3136 and 32.5811 give "0.3136, 32.5811", kept when the
        // Geocoder finds nothing or throws.
        address = location.getLatitude() + ", " + location.getLongitude();
        try {
            // Asks for at most one result; only its first address line is used.
            List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException ex) {
            //no geocoder service: the coordinates stay
        }
        addressView.setText(address);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is stored before the flag is raised, so the checkout screen finds
                // the new text once it sees the flag.
                MainActivity.mapLocation = address;
                CheckoutActivity.locationUpdatePending = 1;
                finish();
            }
        });
    }
}
