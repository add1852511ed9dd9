/*
 * Runs the wallpaper screen: a grid backed by WallpaperAdapter, a banner ad when a network is
 * available, and a gallery menu item that opens the system image picker. A picked image's URI goes
 * to the crop screen with the "b" extra set to true, and this screen stays on the back stack.
 * onResume tells the adapter its data changed, so the grid is refreshed each time the user
 * returns, such as after cropping.
 */
package com.Lanvitra.EmojiLockScreen.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lanvitra.EmojiLockScreen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.WallpaperAdapter;

public class Wallpaper_Activity extends AppCompatActivity {

    /**
     * Request code for the gallery pick; onActivityResult does not check it.
     */
    public int pickImageRequestCode = 1002;
    public AdView adView;
    public WallpaperAdapter adapter;
    public LinearLayout dataContainer;

    /**
     * Requests storage read access with request code 1, and only while it is not yet granted.
     */
    public final void requestStoragePermission() {
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty())
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the slot screen, this one is not finished after starting the crop screen, and the
        // crop screen receives "b" = true instead of a "click" value.
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = data.getData();
            // init intent
            Intent intent = new Intent(getApplicationContext(), CropImage_Activity.class);
            intent.putExtra("b", true);
            intent.putExtra("imageUri", uri.toString());
            // start activity
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.firstright_in, R.anim.firstleft_out);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_grid);
        dataContainer = findViewById(R.id.linerdata);

        // Banner ad, shown only when a network is available
        adView = findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            dataContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            dataContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_title, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tl);
        mTitleTextView.setText(getString(R.string.wall));
        getSupportActionBar().setCustomView(mCustomView);
        GridView gv = findViewById(R.id.grid_view);
        // The adapter is built on the application context and kept in a field so onResume can
        // refresh it.
        adapter = new WallpaperAdapter(getApplicationContext());
        gv.setAdapter(adapter);
        requestStoragePermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.firstright_in, R.anim.firstleft_out);
        }
        if (id == R.id.gall) {
            // Permission is asked again before picking, but the request is asynchronous, so the
            // picker opens without waiting for the answer.
            requestStoragePermission();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, pickImageRequestCode);
            } catch (ActivityNotFoundException e) {
            }
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        return true;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // The adapter is set in onCreate, which always runs before onResume, so it is non-null
        // here.
        adapter.notifyDataSetChanged();
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; a null active network info means
        // none.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
