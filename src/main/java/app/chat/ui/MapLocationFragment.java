package app.chat.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import b.j.a.n;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.l;
import com.google.android.gms.maps.model.m;
import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.action.RemoveTypingMessage;
import app.chat.action.SendTypingIndicator;
import app.chat.reply.ChoiceSender;
import app.location.AddressResolver;
import app.location.DistanceCalculator;
import app.location.DistanceFormatter;
import app.model.Card;
import app.model.ContactInfo;
import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.resources.StringResources;

import java.util.Locale;

public class MapLocationFragment extends b.j.a.d_2 implements com.google.android.gms.maps.e_2 {

    ContactInfo locationData;
    private MapView mapView;
    private c_2 googleMap;
    private com.google.android.gms.maps.model.e_2 radiusCircle;

    com.google.android.gms.location.b_2 locationClient;
    com.google.android.gms.location.d_2 locationCallback;
    private RelativeLayout okButton;
    private TextView cancelButton;
    private MapLocationFragment mapFragment;
    private TextView titleView;
    private String mapUrl;
    private Bitmap snapshot;
    LocationRequest locationRequest;
    private TextView radiusView;
    boolean awaitingMapTap=false;
    public boolean radiusMode;
    String radiusText = "";
    private RelativeLayout progressLayout;
    boolean isLocating = true;


    public MapLocationFragment() {
    }

    /**
     * Takes a map snapshot, then appends a USER_MAP card built from locationData, where name holds
     * latitude and email holds longitude.
     */
    private void captureSnapshot(c_2 googleMap) {
        try {
            googleMap.a(new c_2.m() {
                @Override
                public void a(Bitmap bitmap) {
                    final double lat = Double.parseDouble(locationData.getName());
                    final double lng = Double.parseDouble(locationData.getEmail());


                    // Reads the last message without a size check, so an empty list throws. The
                    // surrounding catch does not cover this callback.
                    if (((ChatBotMainActivity) getContext()).chatAdapter.messages.get(((ChatBotMainActivity) getContext()).chatAdapter.messages.size() - 1).getTitle() != null) {
                        new RemoveTypingMessage(((ChatBotMainActivity) getContext()).chatAdapter);
                    }

                    // Crops a centred square with side equal to the width, so it needs height >=
                    // width. For example, 1080x1920 crops rows 420 to 1500.
                    snapshot=Bitmap.createBitmap
                            (bitmap
                                    ,0
                                    ,bitmap.getHeight()/2-bitmap.getWidth()/2
                                    ,bitmap.getWidth()
                                    ,bitmap.getWidth());

                    mapUrl = "http://maps.google.com/maps?q=loc:" + String.format(Locale.ENGLISH, "geo:%f,%f", lat, lng);
                    radiusText = "";
                    if(radiusMode){
                        String km = new DistanceFormatter().formatDistance(getContext(), radiusCircle, MapLocationFragment.this.googleMap,true,false);
                        // A formatted radius of "0.0" is treated as no radius.
                        if(km.equals("0.0"))
                            radiusText="";
                        else
                            radiusText = km;
                    }
                    if (getContext() != null)
                        ((ChatBotMainActivity) getContext()).chatAdapter.messages.add(new Card("USER_MAP", new AddressResolver().resolveAddress(getContext(), lat, lng),radiusText ,mapUrl, snapshot));
                    new SendTypingIndicator(getContext());
                }
            });
            if (getActivity() != null) {
                // Removes this fragment at once, before the snapshot callback may run, so that
                // callback checks getContext for null.
                n fragmentManager = getActivity().getSupportFragmentManager().a();
                fragmentManager.a(AnimRes.slide_up, AnimRes.slide_down);
                fragmentManager.a(mapFragment);
                fragmentManager.a();
            }
            if (getContext() != null)
                ((ChatBotMainActivity) getContext()).locationFlowDone = false;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * Zoom 16 is used for the first location fix.
     */
    private void moveCamera(LatLng latLng) {
        CameraPosition.a_2 pos = new CameraPosition.a_2();
        pos.a(latLng);
        pos.c(16f);
        CameraPosition cp = pos.a();
        googleMap.a(com.google.android.gms.maps.b_2.a(cp));
    }

    private void placeMarker(LatLng latLng) {
        // Clears the map before drawing, so only one marker and circle exist at a time.
        googleMap.a();


        // The first placement hides the progress overlay and, from then on, lets map taps move the
        // marker.
        if (progressLayout.getVisibility() == View.VISIBLE){
            progressLayout.setVisibility(View.GONE);
            awaitingMapTap=true;
        }

        updateLocationData(latLng);
        // The marker is draggable and anchored at its centre.
        googleMap.a(new m().a(com.google.android.gms.maps.model.b_2.a(DrawableRes.circle_marker)).a(latLng).b(getResources().getString(StringResources.Position)).a(true)).a(0.5f, 0.5F);
        titleView.setText(locationData.getAddress());

        if (radiusMode) {
            c_2 googleMap = this.googleMap;
            com.google.android.gms.maps.model.f_2 circleOptions = new com.google.android.gms.maps.model.f_2();
            circleOptions.a(latLng);
            circleOptions.a(getContext().getResources().getColor(ColorRes.circle_color));
            circleOptions.b(0);
            // The starting circle radius is 200 meters.
            circleOptions.a(200.0);
            radiusCircle = googleMap.a(circleOptions);

            String distanceValue = new DistanceFormatter().formatDistance(getContext(), radiusCircle, this.googleMap,true,false);
            String phoneValue = new DistanceFormatter().formatDistance(getContext(), radiusCircle, this.googleMap,false,true);
            // In radius mode the phone field carries the meter value that is sent with the choice.
            locationData.setPhone(phoneValue);

            radiusView.setText(distanceValue);

            this.googleMap.a(new c_2.j() {

                @Override
                public void onMarkerDrag(l marker) {
                    if (radiusMode)
                        radiusCircle.a(marker.b());
                }

                @Override
                public void onMarkerDragEnd(l marker) {
                    if (radiusMode){
                        // After a drag the radius grows back from 50m to the distance the map
                        // reports. Drag start shrinks it to 50m.
                        float currentRadius = new DistanceCalculator().distanceMeters(googleMap);
                        animateRadius(50,currentRadius);
                    }


                    updateLocationData(marker.b());
                    titleView.setText(locationData.getAddress());
                }

                @Override
                public void onMarkerDragStart(l marker) {
                    if (radiusMode){
                        float currentRadius = new DistanceCalculator().distanceMeters(googleMap);
                        animateRadius(currentRadius,50);
                    }
                }
            });
        }
    }

    /**
     * Stores the coordinates as strings in name and email. A null address becomes "".
     */
    private void updateLocationData(LatLng latLng) {
        String resolvedAddress = new AddressResolver().resolveAddress(getContext(), latLng.b, latLng.c);
        if (resolvedAddress == null) {
            resolvedAddress = "";
        }
        locationData.setName(String.valueOf(latLng.b));
        locationData.setEmail(String.valueOf(latLng.c));
        locationData.setAddress(resolvedAddress);
    }

    private void stopLocationUpdates() {
        if (locationClient != null) {
            locationClient.a(locationCallback);
        }
        // Set even without a client, so later callbacks do nothing.
        isLocating=false;
    }

    public void animateRadius(float startValue,float endValue){
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                radiusCircle.a((double) animatedValue.floatValue());
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();

    }


    @SuppressLint("MissingPermission")
    protected void fetchLastLocation() {

        locationRequest = new LocationRequest();
        locationClient = com.google.android.gms.location.f_2.a(getContext());

        locationCallback = new com.google.android.gms.location.d_2() {
            @Override
            public void a(LocationResult locationResult) {
                // Only the first update matters; it just stops further updates.
                if(isLocating) {
                    for (Location location : locationResult.b()) {
                    }
                    stopLocationUpdates();
                }
            }
        };

        locationClient.g()
                .a(getActivity(), new d.c.a.a.g.e_2<Location>() {
                    @Override
                    public void a(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            stopLocationUpdates();
                            LatLng myLatlng = new LatLng(location.getLatitude(), location.getLongitude());

                            placeMarker(myLatlng);
                            moveCamera(myLatlng);
                        }
                    }
                });
    }


    public void requestLocationUpdates() {
        locationRequest = new LocationRequest();
        // Both intervals are 100000 ms. Updates are requested only when fine location is already
        // granted.
        locationRequest.b(100000L);
        locationRequest.a(100000L);
        locationRequest.a(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationClient.a(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.fragment_map_location, container, false);

        mapFragment = this;
        okButton = (RelativeLayout) root.findViewById(IdResources.map_ok_button);
        titleView = root.findViewById(IdResources.location_title);
        radiusView = root.findViewById(IdResources.location_radius);
        progressLayout = root.findViewById(IdResources.map_progressbar_layout);
        cancelButton = root.findViewById(IdResources.dialog_cancel);

        mapView = (MapView) root.findViewById(IdResources.mapView);
        mapView.a(savedInstanceState);
        mapView.d();
        try {
            com.google.android.gms.maps.d_2.a(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.a(this);

        isLocating=true;
        awaitingMapTap=false;
        fetchLastLocation();
        requestLocationUpdates();

        // "0" coordinates mark that no location has been picked yet; the OK button refuses them.
        locationData = new ContactInfo("0","0","0","");

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.a();
        radiusMode = false;
        ((ChatBotMainActivity) getContext()).radiusModeEnabled = false;
        // googleMap is assigned only in onMapReady, so it is null here if the map never loaded.
        googleMap.a();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.b();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(c_2 googleMap) {

        this.googleMap = googleMap;
        this.googleMap.b(true);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String lat = locationData.getName();
                final String lng = locationData.getEmail();
                final String phone = locationData.getPhone();
                final String address = locationData.getAddress();

                // Rejects the placeholder "0" or empty coordinates before parsing them.
                if(lat.equals("0")||lng.equals("0")||lat.isEmpty()||lng.isEmpty()){
                    Toast.makeText(getContext(), "Please pick a location", Toast.LENGTH_SHORT).show();
                    return;
                }

                LatLng markerLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                CameraPosition.a_2 pos = new CameraPosition.a_2();
                pos.a(markerLatLng);
                // Keeps the current zoom and only recentres on the marker.
                pos.c(MapLocationFragment.this.googleMap.b().c);
                CameraPosition cp = pos.a();

                MapLocationFragment.this.googleMap.a(com.google.android.gms.maps.b_2.a(cp), new c_2.a_2() {
                    @Override
                    public void b() {
                        String value;
                        if(radiusMode){
                            // The payload format is CHOICE_ACTION;id;lat,lng[,phone],address. The
                            // address may itself contain commas.
                            value = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).choiceActionId + ";" + lat + "," + lng + "," + phone + "," + address;
                        }else{
                            value = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).choiceActionId + ";" + lat + "," + lng + "," + address;
                        }

                        ((ChatBotMainActivity) getContext()).chatAdapter.messages.remove(((ChatBotMainActivity) getContext()).chatAdapter.messages.size() - 1);
                        ((ChatBotMainActivity) getContext()).chatAdapter.refresh();
                        new ChoiceSender(getContext(), value, false);

                        // The snapshot is taken after the camera settles on the marker.
                        captureSnapshot(MapLocationFragment.this.googleMap);
                    }

                    @Override
                    public void q() {

                    }
                });
            }
        });

        this.googleMap.a(new c_2.g() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps are ignored until the overlay is dismissed or the first fix arrives.
                if(awaitingMapTap){
                    if(latLng==null)
                    {
                        return;
                    }
                    stopLocationUpdates();
                    placeMarker(latLng);
                }
            }
        });

        this.googleMap.a(new c_2.c_3() {
            @Override
            public void onCameraMove() {
                if (radiusMode) {
                    if(radiusCircle==null)
                        return;
                    String kmValue = new DistanceFormatter().formatDistance(getContext(),radiusCircle,MapLocationFragment.this.googleMap,true,false);
                    String meterValue = new DistanceFormatter().formatDistance(getContext(),radiusCircle,MapLocationFragment.this.googleMap, false, true);
                    locationData.setPhone(meterValue);
                    radiusView.setText(kmValue);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressLayout.getVisibility() == View.VISIBLE){
                    progressLayout.setVisibility(View.GONE);
                    awaitingMapTap=true;
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.c();
        stopLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        mapView.d();


        // Radius mode is re-read from the activity on each resume.
        radiusMode = ((ChatBotMainActivity) getContext()).radiusModeEnabled;
        if (radiusMode) {
            radiusView.setVisibility(View.VISIBLE);
        } else {
            radiusView.setVisibility(View.GONE);
        }
    }
}
