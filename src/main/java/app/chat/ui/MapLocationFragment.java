/*
 * Lets the user pick a place on a Google map, with an optional radius circle, and posts it into
 * the chat. onCreateView starts the map and a last-location lookup, which places the first marker.
 * Map taps, marker drags and camera moves then keep locationData current: its name, email, phone
 * and address fields hold latitude, longitude, radius in km and address. On OK the camera centres
 * on the marker, a CHOICE_ACTION payload goes out through ChoiceSender, and captureSnapshot adds a
 * USER_MAP card and removes the fragment.
 */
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

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.action.RemoveChoicesMessage;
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

public class MapLocationFragment extends androidx.fragment.app.Fragment implements com.google.android.gms.maps.OnMapReadyCallback {

    /**
     * The OK button reads a latitude or longitude of "0" or empty as nothing picked yet.
     */
    ContactInfo locationData;
    private MapView mapView;
    private GoogleMap googleMap;
    private com.google.android.gms.maps.model.Circle radiusCircle;

    com.google.android.gms.location.FusedLocationProviderClient locationClient;
    com.google.android.gms.location.LocationCallback locationCallback;
    private RelativeLayout okButton;
    private TextView cancelButton;
    private TextView titleView;
    private String mapUrl;
    private Bitmap snapshot;
    LocationRequest locationRequest;
    private TextView radiusView;
    /**
     * Set only when the progress overlay is hidden, either by the first placed marker or by the
     * cancel button. Until then, map taps are ignored.
     */
    boolean awaitingMapTap=false;
    /**
     * Copied from the activity on each resume and reset in onDestroy. When set, placeMarker draws
     * a circle and the radius goes into the payload and the card.
     */
    public boolean radiusMode;
    String radiusText = "";
    private RelativeLayout progressLayout;
    /**
     * Cleared by stopLocationUpdates. The periodic location callback acts only while this is set.
     */
    boolean isLocating = true;


    public MapLocationFragment() {
    }

    /**
     * Requests a map snapshot and then, without waiting for it, removes this fragment and resets
     * the activity's locationFlowDone. The callback then drops a trailing Typing card, crops the
     * image, builds a maps link and appends a USER_MAP card followed by a new typing indicator.
     */
    private void captureSnapshot(GoogleMap googleMap) {
        // Kept for the snapshot callback, which may run after this fragment has been removed.
        final ChatBotMainActivity activity = (ChatBotMainActivity) getContext();
        // Copied now because onDestroy sets radiusMode to false, and that can happen before the
        // snapshot callback runs.
        final boolean radius = radiusMode;
        try {
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // These read the coordinate strings that updateLocationData wrote. The OK
                    // button has already rejected "0" and empty values.
                    final double lat = Double.parseDouble(locationData.getName());
                    final double lng = Double.parseDouble(locationData.getEmail());


                    // The surrounding catch does not cover this callback.
                    if (activity.chatAdapter.messages.size() > 0 && activity.chatAdapter.messages.get(activity.chatAdapter.messages.size() - 1).getTitle() != null) {
                        // Removing the old typing card first means the typing card added at the
                        // end becomes the only one, placed after the map card.
                        new RemoveTypingMessage(activity.chatAdapter);
                    }

                    // Crops a centred square with side equal to the shorter side. For example,
                    // 1080x1920 crops rows 420 to 1500, and 1920x1080 columns 420 to 1500.
                    int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    snapshot=Bitmap.createBitmap
                            (bitmap
                                    ,bitmap.getWidth()/2-side/2
                                    ,bitmap.getHeight()/2-side/2
                                    ,side
                                    ,side);

                    // %f with Locale.ENGLISH always uses a dot and six decimals. For example, 24.5
                    // and 46.7 give loc:24.500000,46.700000.
                    mapUrl = "http://maps.google.com/maps?q=loc:" + String.format(Locale.ENGLISH, "%f,%f", lat, lng);
                    radiusText = "";
                    // The true,false flags give the same label that placeMarker shows in
                    // radiusView. A label of "0.0" leaves the card without radius text.
                    if(radius){
                        String radiusLabel = new DistanceFormatter().formatDistance(activity, radiusCircle, MapLocationFragment.this.googleMap,true,false);
                        if(radiusLabel.equals("0.0"))
                            radiusText="";
                        else
                            radiusText = radiusLabel;
                    }
                    if (activity != null)
                        activity.chatAdapter.messages.add(new Card("USER_MAP", new AddressResolver().resolveAddress(activity, lat, lng),radiusText ,mapUrl, snapshot));
                    // SendTypingIndicator casts the context itself and scrolls the chat to the new
                    // last card.
                    new SendTypingIndicator(activity);
                }
            });
            if (getActivity() != null) {
                // Removes this fragment at once, before the snapshot callback may run, so that
                // callback uses the activity and radius mode kept above.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                transaction.remove(MapLocationFragment.this);
                transaction.commit();
            }
            // Reset on the activity as soon as the removal has been committed, without waiting for
            // the snapshot.
            if (getContext() != null)
                ((ChatBotMainActivity) getContext()).locationFlowDone = false;
        } catch (Throwable thr) {
            // Only failures raised while requesting the snapshot or committing the removal are
            // caught here, and they are only printed.
            thr.printStackTrace();
        }
    }

    /**
     * Jumps straight to the point at zoom 16, without animation.
     */
    private void moveCamera(LatLng latLng) {
        CameraPosition.Builder pos = new CameraPosition.Builder();
        pos.target(latLng);
        pos.zoom(16f);
        CameraPosition cp = pos.build();
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp));
    }

    /**
     * Replaces whatever is on the map with one draggable marker at latLng, plus a 200 m circle in
     * radius mode. It also writes the point into locationData and shows the resolved address in
     * the title. The first call also hides the progress overlay and turns on map taps.
     */
    private void placeMarker(LatLng latLng) {
        // Clearing removes the earlier marker and circle, so each call leaves only the new marker
        // and, in radius mode, its circle.
        googleMap.clear();


        if (progressLayout.getVisibility() == View.VISIBLE){
            progressLayout.setVisibility(View.GONE);
            awaitingMapTap=true;
        }

        // The address is resolved before the marker and title are set, so the title shows the new
        // address.
        updateLocationData(latLng);
        // The 0.5, 0.5 anchor centres the circle icon on the point. Dragging is enabled so the
        // drag listener below can fire.
        googleMap.addMarker(new MarkerOptions().icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(DrawableRes.circle_marker)).position(latLng).title(getResources().getString(StringResources.Position)).draggable(true)).setAnchor(0.5f, 0.5F);
        titleView.setText(locationData.getAddress());

        if (radiusMode) {
            com.google.android.gms.maps.model.CircleOptions circleOptions = new com.google.android.gms.maps.model.CircleOptions();
            circleOptions.center(latLng);
            circleOptions.fillColor(getContext().getResources().getColor(ColorRes.circle_color));
            circleOptions.strokeWidth(0);
            circleOptions.radius(200.0);
            radiusCircle = googleMap.addCircle(circleOptions);

            // The true,false flags give the label for radiusView, and the false,true flags give
            // the km value stored in the phone field.
            String distanceValue = new DistanceFormatter().formatDistance(getContext(), radiusCircle, this.googleMap,true,false);
            String radiusKm = new DistanceFormatter().formatDistance(getContext(), radiusCircle, this.googleMap,false,true);
            // In radius mode the phone field carries the radius in km that is sent with the choice.
            locationData.setPhone(radiusKm);

            radiusView.setText(distanceValue);

            // Set only in radius mode. During a drag the circle follows the marker. Drag start
            // shrinks it to 50 m over 400 ms, and drag end grows it back to DistanceCalculator's
            // value and re-resolves the address for the new position.
            this.googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                @Override
                public void onMarkerDrag(Marker marker) {
                    if (radiusMode)
                        radiusCircle.setCenter(marker.getPosition());
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    if (radiusMode){
                        float currentRadius = new DistanceCalculator().distanceMeters(googleMap);
                        animateRadius(50,currentRadius);
                    }


                    updateLocationData(marker.getPosition());
                    titleView.setText(locationData.getAddress());
                }

                @Override
                public void onMarkerDragStart(Marker marker) {
                    if (radiusMode){
                        float currentRadius = new DistanceCalculator().distanceMeters(googleMap);
                        animateRadius(currentRadius,50);
                    }
                }
            });
        }
    }

    /**
     * A null address becomes an empty string. String.valueOf on a double never gives "0", since
     * zero becomes "0.0", so after this runs the OK button's "0" check always passes.
     */
    private void updateLocationData(LatLng latLng) {
        String resolvedAddress = new AddressResolver().resolveAddress(getContext(), latLng.latitude, latLng.longitude);
        if (resolvedAddress == null) {
            resolvedAddress = "";
        }
        locationData.setName(String.valueOf(latLng.latitude));
        locationData.setEmail(String.valueOf(latLng.longitude));
        locationData.setAddress(resolvedAddress);
    }

    /**
     * Safe to call before fetchLastLocation has made the client. Clearing isLocating makes a late
     * periodic result do nothing.
     */
    private void stopLocationUpdates() {
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        isLocating=false;
    }

    /**
     * Animates the circle radius in metres from startValue to endValue over 400 ms. radiusCircle
     * must already exist.
     */
    public void animateRadius(float startValue,float endValue){
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();
                radiusCircle.setRadius((double) animatedValue.floatValue());
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();

    }


    /**
     * Creates the location client and the periodic callback that requestLocationUpdates later
     * registers. The first marker comes only from the last known location. A periodic result only
     * stops the updates.
     */
    @SuppressLint("MissingPermission")
    protected void fetchLastLocation() {

        locationRequest = new LocationRequest();
        locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getContext());

        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if(isLocating) {
                    for (Location location : locationResult.getLocations()) {
                    }
                    stopLocationUpdates();
                }
            }
        };

        // This success listener is tied to the activity, so the Tasks API drops it when that
        // activity stops.
        locationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            // A known position ends periodic updates before the marker is placed
                            // and the camera moves.
                            stopLocationUpdates();
                            LatLng myLatlng = new LatLng(location.getLatitude(), location.getLongitude());

                            placeMarker(myLatlng);
                            moveCamera(myLatlng);
                        }
                    }
                });
    }


    /**
     * Asks for high-accuracy updates every 100000 ms, which is 100 s. It uses locationClient and
     * locationCallback, so fetchLastLocation must run first, as onCreateView does. Without fine
     * location permission nothing is registered.
     */
    public void requestLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(100000L);
        locationRequest.setFastestInterval(100000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Looper.myLooper delivers results on the calling thread's looper.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    /**
     * Forwards creation and resume to the MapView, initializes Maps, and requests the map, whose
     * onMapReady wires all the listeners. It then starts the location lookups and creates
     * locationData, which placeMarker and the OK button need before any marker exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.fragment_map_location, container, false);

        okButton = (RelativeLayout) root.findViewById(IdResources.map_ok_button);
        titleView = root.findViewById(IdResources.location_title);
        radiusView = root.findViewById(IdResources.location_radius);
        progressLayout = root.findViewById(IdResources.map_progressbar_layout);
        cancelButton = root.findViewById(IdResources.dialog_cancel);

        mapView = (MapView) root.findViewById(IdResources.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);

        isLocating=true;
        awaitingMapTap=false;
        fetchLastLocation();
        requestLocationUpdates();

        locationData = new ContactInfo("0","0","0","");

        return root;
    }

    /**
     * Resets radius mode here and on the activity, so the next picker starts without it unless
     * radiusModeEnabled is set again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        radiusMode = false;
        ((ChatBotMainActivity) getContext()).radiusModeEnabled = false;
        if (googleMap != null)
            googleMap.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Stores the map, enables the my-location layer and wires the OK, tap, camera-move and cancel
     * handlers. Each of these reads the fields set up in onCreateView.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.setMyLocationEnabled(true);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String lat = locationData.getName();
                final String lng = locationData.getEmail();
                final String radius = locationData.getPhone();
                final String address = locationData.getAddress();

                // Also reached when no marker has been placed, because locationData still holds
                // its initial values.
                if(lat.equals("0")||lng.equals("0")||lat.isEmpty()||lng.isEmpty()){
                    Toast.makeText(getContext(), "Please pick a location", Toast.LENGTH_SHORT).show();
                    return;
                }

                LatLng markerLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                CameraPosition.Builder pos = new CameraPosition.Builder();
                pos.target(markerLatLng);
                // Keeps the current zoom and only re-centres, so the snapshot taken afterwards is
                // centred on the marker.
                pos.zoom(MapLocationFragment.this.googleMap.getCameraPosition().zoom);
                CameraPosition cp = pos.build();

                // Sending and the snapshot happen only in onFinish. If the camera move is
                // cancelled, onCancel does nothing and nothing is sent.
                MapLocationFragment.this.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cp), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        String value;
                        if(radiusMode){
                            // The payload format is CHOICE_ACTION;id;lat,lng[,radius],address. The
                            // address may itself contain commas.
                            value = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).lastChoicePayload + ";" + lat + "," + lng + "," + radius + "," + address;
                        }else{
                            // For example, payload 7 at 24.5, 46.7 with address Main St gives
                            // CHOICE_ACTION;7;24.5,46.7,Main St.
                            value = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).lastChoicePayload + ";" + lat + "," + lng + "," + address;
                        }

                        // Removes the trailing CHOICES card from the chat before the choice is
                        // sent.
                        new RemoveChoicesMessage(((ChatBotMainActivity) getContext()).chatAdapter);
                        ((ChatBotMainActivity) getContext()).chatAdapter.notifyDataSetChanged();
                        new ChoiceSender(getContext(), value, false);

                        // Runs last, because it removes this fragment.
                        captureSnapshot(MapLocationFragment.this.googleMap);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps do nothing until the overlay has been hidden. A manual tap also stops the
                // periodic updates.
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

        this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Recomputed on every camera move because formatDistance takes the map as well as
                // the circle. Before the first marker there is no circle, so nothing changes.
                if (radiusMode) {
                    if(radiusCircle==null)
                        return;
                    String distanceValue = new DistanceFormatter().formatDistance(getContext(),radiusCircle,MapLocationFragment.this.googleMap,true,false);
                    String radiusKm = new DistanceFormatter().formatDistance(getContext(),radiusCircle,MapLocationFragment.this.googleMap, false, true);
                    locationData.setPhone(radiusKm);
                    radiusView.setText(distanceValue);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick by tapping without waiting for a location. It does not close
                // the picker.
                if (progressLayout.getVisibility() == View.VISIBLE){
                    progressLayout.setVisibility(View.GONE);
                    awaitingMapTap=true;
                }

            }
        });
    }

    /**
     * Location updates stopped here are not restarted in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        stopLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();


        // The activity's radius flag is read on each resume. It decides whether the radius label
        // shows and what later placeMarker calls draw.
        radiusMode = ((ChatBotMainActivity) getContext()).radiusModeEnabled;
        if (radiusMode) {
            radiusView.setVisibility(View.VISIBLE);
        } else {
            radiusView.setVisibility(View.GONE);
        }
    }
}
