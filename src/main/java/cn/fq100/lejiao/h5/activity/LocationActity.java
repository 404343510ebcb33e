/*
 * Lets the user pick a location in one of two ways: typing a query and choosing a suggestion from
 * AMapHelper.inputtips, or tapping to get a single device fix from the AMap location client. Both
 * ways write a LocationModel through SharedPreferencesHelper.setLocation and set RESULT_OK before
 * finishing, so the caller reads the new location from shared preferences rather than from a
 * result intent. The location saved earlier supplies the "longitude,latitude" bias string and city
 * code for suggestions, plus the name and address shown at start. The activity owns the location
 * client field, replaces it on each tap and destroys it in onDestroy.
 */
package cn.fq100.lejiao.h5.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.AMapHelper;
import cn.fq100.lejiao.h5.helper.InitHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.LocationModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;
import java.util.Map;

public class LocationActity extends Activity {

    /**
     * Shows the saved place name; location_tv_address shows its address, and location_tv_postion
     * starts a device location request when tapped.
     */
    private TextView location_tv_name;
    private TextView location_tv_postion;
    private TextView location_tv_address;

    /**
     * Block that shows the saved location; it is hidden while the search box has text and shown
     * again when the box is cleared.
     */
    private LinearLayout location_ll_list;
    private SearchView location_sv_address;
    private ListView location_lv_tooltip;


    private TextView location_lv_position;


    /**
     * Bias point for suggestions as "longitude,latitude", built once in onCreate from the saved
     * model.
     */
    private String location;
    private String city;
    private SimpleAdapter simpleAdapter;
    /**
     * Live only while a device location request may still answer; null otherwise.
     */
    private AMapLocationClient mLocationClient = null;

    @Override
    protected void onDestroy() {
        // Destroying the client here stops a pending callback from reaching a finished activity,
        // and setting the field to null keeps the click handler from destroying it twice.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
       // Declared final so the item-click listener can update this same model and save it back.
       final LocationModel locationModel = SharedPreferencesHelper.getLocation(getApplicationContext());

        // Longitude comes first, e.g. 116.4 and 39.9 give "116.4,39.9"; the item-click handler
        // splits suggestion strings in the same order.
        location = locationModel.getLongitude() + "," + locationModel.getLatitude();
        city = locationModel.getCitycode();

        location_tv_name = (TextView) findViewById(R.id.location_tv_name);
        location_tv_postion = (TextView) findViewById(R.id.location_tv_postion);
        location_tv_address = (TextView) findViewById(R.id.location_tv_address);
        location_ll_list = (LinearLayout) findViewById(R.id.location_ll_list);
        location_lv_position = (TextView) findViewById(R.id.location_lv_position);
        location_sv_address = (SearchView) findViewById(R.id.location_sv_address);
        location_lv_tooltip = (ListView) findViewById(R.id.location_lv_tooltip);

        location_tv_name.setText(locationModel.getName());
        location_tv_address.setText(locationModel.getAddress());


        location_lv_position.setTypeface(InitHelper.iconfont);

        location_sv_address.setIconifiedByDefault(false);
        location_sv_address.setSubmitButtonEnabled(false);
        location_sv_address.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query clears the suggestions, because a null adapter empties the list,
                // and brings back the saved-location block.
                if (newText.isEmpty()) {
                    simpleAdapter = null;
                    location_ll_list.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the block but keeps its space in the layout, unlike GONE.
                    location_ll_list.setVisibility(View.INVISIBLE);
                    List<Map<String, Object>> listems = AMapHelper.inputtips(newText, location, city);
                    // A null result is handled like no matches, so the list is cleared.
                    if (listems == null) {
                        simpleAdapter = null;
                    } else {
                        // Binds each suggestion map's "name" and "address" values to the two
                        // TextViews in listview_search.
                        simpleAdapter = new SimpleAdapter(
                                getApplicationContext(),
                                listems,
                                R.layout.listview_search,
                                new String[]{"name", "address"},
                                new int[]{R.id.search_location_name, R.id.search_location_address});
                    }

                }
                // Runs on every change, so the list always reflects the latest text or is emptied
                // by a null adapter.
                location_lv_tooltip.setAdapter(simpleAdapter);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        location_lv_tooltip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is one of the maps from inputtips. It must hold "citycode", "location",
                // "address" and "name", with location formatted as "lng,lat". A missing key or a
                // location without a comma throws here, before anything is saved.
                Map<String, Object> map = (Map<String, Object>) adapterView.getItemAtPosition(position);
                locationModel.setCitycode(map.get("citycode").toString());
                // "116.4,39.9" splits into [0] = 116.4 (longitude) and [1] = 39.9 (latitude),
                // matching the order built in onCreate.
                locationModel.setLongitude(Float.valueOf(map.get("location").toString().split(",")[0]));
                locationModel.setLatitude(Float.valueOf(map.get("location").toString().split(",")[1]));
                locationModel.setAddress(map.get("address").toString());
                locationModel.setName(map.get("name").toString());

                // The model is saved before finish() so the caller can read it as soon as the
                // result arrives.
                SharedPreferencesHelper.setLocation(getApplicationContext(), locationModel);
                setResult(RESULT_OK);
                finish();
            }
        });

        location_tv_postion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A client still waiting from an earlier tap is destroyed before it is replaced.
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                }
                // A fresh client per tap keeps the options and listener below tied to this request
                // only.
                mLocationClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

                // High accuracy mode, address lookup (province, city, district, street), one-shot
                // delivery so the listener fires once, active Wi-Fi scanning, and acceptance of
                // mock locations.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                mLocationOption.setNeedAddress(true);

                mLocationOption.setOnceLocation(true);

                mLocationOption.setWifiActiveScan(true);

                mLocationOption.setMockEnable(true);

                mLocationClient.setLocationOption(mLocationOption);

                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation != null) {
                            if (amapLocation.getErrorCode() == 0) {
                                String address = "";
                                String province = amapLocation.getProvince();
                                // This local shadows the city field used for suggestions, and only
                                // affects the address built here.
                                String city = amapLocation.getCity();
                                // When province and city are equal, the name is not repeated:
                                // province P, city P, district D, street S give "PDS"; if they
                                // differ, the result is "P" + city + "DS".
                                if(province.equals(city)) {
                                    address = city + amapLocation.getDistrict() + amapLocation.getStreet();
                                }else{
                                    address = province + city + amapLocation.getDistrict() + amapLocation.getStreet();
                                }
                                // The model is saved and RESULT_OK set only when the built address
                                // is non-empty.
                                if (address.length() > 0) {

                                    // A new model is used here, so nothing from the search path
                                    // carries over; the name comes from the POI name of the fix.
                                    LocationModel locationModel = new LocationModel();
                                    locationModel.setLongitude((float) amapLocation.getLongitude());
                                    locationModel.setLatitude((float) amapLocation.getLatitude());
                                    locationModel.setAddress(address);
                                    locationModel.setCitycode(amapLocation.getCityCode());
                                    locationModel.setName(amapLocation.getPoiName());
                                    SharedPreferencesHelper.setLocation(getApplicationContext(), locationModel);
                                    setResult(RESULT_OK);

                                }


                            } else {
                                Log.e("AmapError", "location Error, ErrCode:"
                                        + amapLocation.getErrorCode() + ", errInfo:"
                                        + amapLocation.getErrorInfo());
                            }
                        }
                        // Runs on success, on an error code and on a null result alike. The result
                        // stays RESULT_CANCELED, the Activity default, unless the branch above set
                        // RESULT_OK.
                        finish();
                    }
                });

                // Returns immediately; the single result arrives later in onLocationChanged.
                mLocationClient.startLocation();
            }
        });
    }

}
