/*
 * Startup screen that configures the ads SDK, requests a full-screen ad with the splash unit id,
 * then moves on to MainActivity. The adShown flag links the steps. The success callback sets it
 * before showing, and onResume checks it so the activity leaves once it comes back to the
 * foreground. goToMain sets it as well. On failure the activity goes straight to MainActivity; on
 * success it also records the show time in the shared settings.
 */
package com.tellavex.capas.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.c.a.e0.a_2;
import c.d.b.c.a.e0.b_2;
import c.d.b.c.a.f_2;
import c.d.b.c.a.l;
import c.d.b.c.a.t;

import app.ui.handlers.NoOpAdListener;
import app.settings.SettingsHolder;
import com.google.android.gms.internal.ads.zzbdy;
import com.tellavex.capas.valoreconomico.R;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    public boolean adShown;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the ads SDK
        zzbdy.zza().zzb(getApplicationContext(), null, NoOpAdListener.INSTANCE);
        // Prepopulate the device collection with a baked-in set of device IDs.
        ArrayList<String> testDeviceIds = new ArrayList<String>();

        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("BD8B05B065FAB31266A72803309C6AAA");

        // The ID list is copied into a new ArrayList before it goes into the configuration that is
        // applied on the next line.
        t requestConfiguration = new t(-1, -1, null, new ArrayList<String>(testDeviceIds));
        zzbdy.zza().zzn(requestConfiguration);

        // Reset before the request so that only the first successful callback shows anything.
        adShown = false;
        f_2 adRequest = new f_2(new f_2.a_2());
        // The callback's first method handles failure by leaving the splash, and the second
        // receives the loaded object.
        a_2.a(this,getString(R.string.ad_id_intersticial_splash), adRequest, new b_2() {
            @Override
            public void a(l error) {
                goToMain();
            }

            @Override
            public void b(Object loadedAd) {
                a_2 interstitial = (a_2) loadedAd;
                // Guard so a repeated success callback, or one arriving after goToMain, cannot
                // show again or overwrite the stored time.
                if (!adShown) {
                    adShown = true;
                    interstitial.show(SplashActivity.this);
                    // Remember when the last interstitial was shown
                    SettingsHolder settings;
                    // Creates the shared SettingsHolder lazily under a class lock, so concurrent
                    // callers end up with the same instance.
                    synchronized (SettingsHolder.class) {
                        if (SettingsHolder.instance == null) {
                            SettingsHolder.instance = new SettingsHolder();
                        }
                        settings = SettingsHolder.instance;
                    }
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    // The value is epoch milliseconds, and commit() writes synchronously, so the
                    // preference is saved before the callback returns.
                    editor.putLong("last_interstitial_ad_show", System.currentTimeMillis());
                    editor.commit();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a callback has set the flag, resuming does nothing and the load callbacks decide
        // when to leave.
        if (adShown) {
            goToMain();
        }
    }

    public final void goToMain() {
        // Setting the flag here means a late success callback no longer shows anything once
        // navigation has started.
        if (!adShown) {
            adShown = true;
        }
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        // finish() removes the splash from the back stack, so Back does not return to it.
        finish();
    }

}
