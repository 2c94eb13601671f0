/*
 * Shows the sample screen and, when the SDK has no instance yet, initialises the SDK for the
 * mobile device type and one tenant build. It then asks the application manager for the subscriber
 * number. That lookup sits inside the init success callback, so it runs only after initialisation
 * reports success. Both results go to the SDK's own logger.
 */
package com.evberen.ottsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.utils.OttLog;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initSDK();
    }

    private void initSDK(){
        // Checking the static instance first means a recreated activity, for example after
        // rotation, does not initialise the SDK a second time while that field is set.
        if(OttSDK.sInstance == null) {
            OttSDK.init(MainActivity.this, Device.MOBILE, TenantBuildType.MOBITEL_BETA, new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    OttLog.error("On success", "on success : " + data);
                    OttSDK.getInstance().getApplicationManager().getMsisdnFromHeader(new AppManager.AppManagerCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // A null number is not logged.
                            if(data != null){
                                OttLog.error("mobilenumber", "on success : " + data);

                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                        }
                    });


                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    OttLog.error("On failure", "on failure");


                }

                @Override
                public void onProgressChanged(double progress) {
                }
            });
            OttSDK.setLogEnabled(true);
        }
    }
}
