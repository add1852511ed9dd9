/*
 * Runs the screen where the user fills nine picture slots, each showing its stored picture cut to
 * the currently selected shape, and sends a newly picked image on to the crop screen. On creation
 * it binds the nine image views and their containers and asks for storage read access. It then
 * runs a background task that reads Base64 pictures from the default preferences under keys "1" to
 * "9", frames each with applyShapeFrame and posts them to the views in order. Container clicks go
 * to per-slot listeners, openImagePicker starts the system picker, and onActivityResult forwards
 * the chosen URI together with clickType. The options menu opens a single-choice dialog for the
 * "Size" preference.
 */
package com.Lanvitra.EmojiLockScreen.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lanvitra.EmojiLockScreen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.ShapeClickListener1;
import unnamed.ShapeClickListener2;
import unnamed.ShapeClickListener3;
import unnamed.ShapeClickListener4;
import unnamed.ShapeClickListener5;
import unnamed.ShapeClickListener6;
import unnamed.ShapeClickListener7;
import unnamed.ShapeClickListener8;
import unnamed.ShapeClickListener9;
import unnamed.SizeDialogListener;

public class SetImage_Activity extends AppCompatActivity {

    /**
     * Request code sent with the picker intent in openImagePicker; onActivityResult does not
     * compare against it, so any RESULT_OK result is handled as a picked image.
     */
    public int pickImageRequestCode = 1002;
    public SharedPreferences prefs;
    /**
     * Slot image views; slot n shows the picture stored under preference key "n", and they are
     * bound in bindViews and filled in onPostExecute.
     */
    public ImageView shapeImageView1, shapeImageView2, shapeImageView3, shapeImageView4, shapeImageView5, shapeImageView6, shapeImageView7, shapeImageView8, shapeImageView9;
    /**
     * Clickable containers around the slot images; onCreate attaches one listener per slot.
     */
    public RelativeLayout shapeContainer1, shapeContainer2, shapeContainer3, shapeContainer4, shapeContainer5, shapeContainer6, shapeContainer7, shapeContainer8, shapeContainer9;
    public AlertDialog sizeDialog;
    /**
     * Static, so it is shared by every instance of this screen; onCreate sets it to the
     * application context rather than the activity.
     */
    public static Context appContext;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Sent to the crop screen as the "click" extra; nothing in this class assigns it after its
     * initial 0.
     */
    public int clickType = 0;
    public Uri imageUri;
    public AdView adView;
    public LinearLayout dataContainer;

    /**
     * Builds the list of ungranted permissions from a one-entry array, so at most storage read
     * access is requested, with request code 1; if it is already granted no prompt appears.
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
        // A cancelled pick leaves the screen unchanged; a picked image's URI goes to the crop
        // screen as a string together with clickType.
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = data.getData();
            // init intent
            Intent intent = new Intent(getApplicationContext(), CropImage_Activity.class);
            intent.putExtra("click", clickType);
            intent.putExtra("imageUri", uri.toString());
            // start activity
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the crop screen does
            // not return here; the transition is set after startActivity and finish so it applies
            // to this switch.
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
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
        setContentView(R.layout.activity_image_change);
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
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is drawn by a custom view inflated into the action bar, since the default
        // title is turned off just above.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.header_title, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tl);
        mTitleTextView.setText(getString(R.string.setphot));
        getSupportActionBar().setCustomView(mCustomView);
        // Preferences are loaded here, before the menu can call showSizeDialog, which reads the
        // "Size" index from them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // Views must be bound before the load task starts and before listeners are attached, since
        // both use the slot fields.
        bindViews();
        requestStoragePermission();
        appContext = getApplicationContext();
        // The background task reads the same default preferences through its Context.
        new LoadShapesTask().execute(shapeImageView1);
        shapeContainer1.setOnClickListener(new ShapeClickListener1(this));
        shapeContainer2.setOnClickListener(new ShapeClickListener2(this));
        shapeContainer3.setOnClickListener(new ShapeClickListener3(this));
        shapeContainer4.setOnClickListener(new ShapeClickListener4(this));
        shapeContainer5.setOnClickListener(new ShapeClickListener5(this));
        shapeContainer6.setOnClickListener(new ShapeClickListener6(this));
        shapeContainer7.setOnClickListener(new ShapeClickListener7(this));
        shapeContainer8.setOnClickListener(new ShapeClickListener8(this));
        shapeContainer9.setOnClickListener(new ShapeClickListener9(this));
    }

    /**
     * Decodes the Base64 text with default flags into bytes, then into a bitmap; BitmapFactory
     * returns null when the bytes are not an image, and Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {

        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.size_menu, menu);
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
        int id = item.getItemId();
        // The Up button acts like back and uses the same reverse animation.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.firstright_in, R.anim.firstleft_out);
        }
        if (id == R.id.size) {
            showSizeDialog();
        }
        // The event is always reported as handled, whichever item was chosen.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (imageUri != null && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    public void openImagePicker() {
        // Before KitKat only ACTION_GET_CONTENT is used; from KitKat on ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE limits results to images that can be opened as a stream. Either way
        // the result arrives in onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, pickImageRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, pickImageRequestCode);
        }
    }

    /**
     * Builds the nine framed slot bitmaps off the main thread, then assigns them to the slot views
     * on the UI thread.
     */
    public class LoadShapesTask extends AsyncTask<ImageView, Void, ArrayList<Bitmap>> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public ArrayList<Bitmap> doInBackground(ImageView... views) {
            return loadShapes(SetImage_Activity.this);
        }

        /**
         * The nine slot pictures, framed. LockScreen_Activity shows the same ones.
         */
        public static ArrayList<Bitmap> loadShapes(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Each pass of the loop adds exactly one bitmap, so a normal return always holds nine
            // entries, index 0 for key "1" through index 8 for key "9".
            ArrayList<Bitmap> shapes = new ArrayList<Bitmap>();
            // The default icon is framed once, and that same bitmap object is reused for every
            // slot without a usable picture.
            Bitmap defaultIcon = applyShapeFrame(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.cute));
            for (int i = 1; i < 10; i++) {
                String encodedImage = null;
                try {
                    // getString throws if the key holds a non-string value; the error is only
                    // logged and encodedImage stays null, which then fails in decoding below and
                    // falls back to the default icon.
                    encodedImage = prefs.getString(String.valueOf(i), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A present key whose value cannot be decoded or framed falls back to the default
                // icon instead of leaving a gap. For example, bytes that BitmapFactory rejects
                // give null, and scaling that null then throws inside the try.
                if (prefs.contains(String.valueOf(i))) {
                    try {
                        shapes.add(applyShapeFrame(context, decodeBase64Bitmap(encodedImage)));
                    } catch (Exception e) {
                        shapes.add(defaultIcon);
                        e.printStackTrace();
                    }
                } else {
                    shapes.add(defaultIcon);
                }
            }
            return shapes;
        }

        @Override
        public void onPostExecute(final ArrayList<Bitmap> shapes) {
            // Runs on the UI thread, and list index i goes to slot view i+1. Any exception, such
            // as a list shorter than nine, is logged and leaves the remaining views unchanged.
            try {
                shapeImageView1.setImageBitmap(shapes.get(0));
                shapeImageView2.setImageBitmap(shapes.get(1));
                shapeImageView3.setImageBitmap(shapes.get(2));
                shapeImageView4.setImageBitmap(shapes.get(3));
                shapeImageView5.setImageBitmap(shapes.get(4));
                shapeImageView6.setImageBitmap(shapes.get(5));
                shapeImageView7.setImageBitmap(shapes.get(6));
                shapeImageView8.setImageBitmap(shapes.get(7));
                shapeImageView9.setImageBitmap(shapes.get(8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs each slot's image view with its container; the lookups need activity_image_change to
     * be set already, so this must run after setContentView.
     */
    public void bindViews() {
        shapeImageView1 = findViewById(R.id.iv11);
        shapeImageView2 = findViewById(R.id.iv21);
        shapeImageView3 = findViewById(R.id.iv31);
        shapeImageView4 = findViewById(R.id.iv41);
        shapeImageView5 = findViewById(R.id.iv51);
        shapeImageView6 = findViewById(R.id.iv61);
        shapeImageView7 = findViewById(R.id.iv71);
        shapeImageView8 = findViewById(R.id.iv81);
        shapeImageView9 = findViewById(R.id.iv91);
        shapeContainer1 = findViewById(R.id.iv1);
        shapeContainer2 = findViewById(R.id.iv2);
        shapeContainer3 = findViewById(R.id.iv3);
        shapeContainer4 = findViewById(R.id.iv4);
        shapeContainer5 = findViewById(R.id.iv5);
        shapeContainer6 = findViewById(R.id.iv6);
        shapeContainer7 = findViewById(R.id.iv7);
        shapeContainer8 = findViewById(R.id.iv8);
        shapeContainer9 = findViewById(R.id.iv9);
    }

    /**
     * A network that is still connecting counts as available; a null active network info means
     * none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The pre-checked item is the stored "Size" index, defaulting to 1, the middle entry, when
     * unset. SizeDialogListener handles the choice, and the built dialog is kept in the sizeDialog
     * field.
     */
    public final void showSizeDialog() {
        CharSequence[] items = {getString(R.string.small), getString(R.string.medeum), getString(R.string.larg)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.setsize));
        builder.setSingleChoiceItems(items, prefs.getInt("Size", 1), new SizeDialogListener(this));
        sizeDialog = builder.create();
        sizeDialog.show();
    }

    // Masks the picture with the selected shape and draws the shape's frame on top
    public static Bitmap applyShapeFrame(Context context, Bitmap thumbnail) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The shape number comes from the "shape" preference, default 1; numbers 1 to 30 each
        // select the matching mask and frame drawables.
        int shapeNumber = prefs.getInt("shape", 1);
        int shapeResId = 0;
        int shapeFrameResId = 0;
        if (shapeNumber == 1) {
            shapeResId = R.drawable.pipmask1;
            shapeFrameResId = R.drawable.pipframe1;
        } else if (shapeNumber == 2) {
            shapeResId = R.drawable.pipmask2;
            shapeFrameResId = R.drawable.pipframe2;
        } else if (shapeNumber == 3) {
            shapeResId = R.drawable.pipmask3;
            shapeFrameResId = R.drawable.pipframe3;
        } else if (shapeNumber == 4) {
            shapeResId = R.drawable.pipmask4;
            shapeFrameResId = R.drawable.pipframe4;
        } else if (shapeNumber == 5) {
            shapeResId = R.drawable.pipmask5;
            shapeFrameResId = R.drawable.pipframe5;
        } else if (shapeNumber == 6) {
            shapeResId = R.drawable.pipmask6;
            shapeFrameResId = R.drawable.pipframe6;
        } else if (shapeNumber == 7) {
            shapeResId = R.drawable.pipmask7;
            shapeFrameResId = R.drawable.pipframe7;
        } else if (shapeNumber == 8) {
            shapeResId = R.drawable.pipmask8;
            shapeFrameResId = R.drawable.pipframe8;
        } else if (shapeNumber == 9) {
            shapeResId = R.drawable.pipmask9;
            shapeFrameResId = R.drawable.pipframe9;
        } else if (shapeNumber == 10) {
            shapeResId = R.drawable.pipmask10;
            shapeFrameResId = R.drawable.pipframe10;
        } else if (shapeNumber == 11) {
            shapeResId = R.drawable.pipmask11;
            shapeFrameResId = R.drawable.pipframe11;
        } else if (shapeNumber == 12) {
            shapeResId = R.drawable.pipmask12;
            shapeFrameResId = R.drawable.pipframe12;
        } else if (shapeNumber == 13) {
            shapeResId = R.drawable.pipmask13;
            shapeFrameResId = R.drawable.pipframe13;
        } else if (shapeNumber == 14) {
            shapeResId = R.drawable.pipmask14;
            shapeFrameResId = R.drawable.pipframe14;
        } else if (shapeNumber == 15) {
            shapeResId = R.drawable.pipmask15;
            shapeFrameResId = R.drawable.pipframe15;
        } else if (shapeNumber == 16) {
            shapeResId = R.drawable.pipmask16;
            shapeFrameResId = R.drawable.pipframe16;
        } else if (shapeNumber == 17) {
            shapeResId = R.drawable.pipmask17;
            shapeFrameResId = R.drawable.pipframe17;
        } else if (shapeNumber == 18) {
            shapeResId = R.drawable.pipmask18;
            shapeFrameResId = R.drawable.pipframe18;
        } else if (shapeNumber == 19) {
            shapeResId = R.drawable.pipmask19;
            shapeFrameResId = R.drawable.pipframe19;
        } else if (shapeNumber == 20) {
            shapeResId = R.drawable.pipmask20;
            shapeFrameResId = R.drawable.pipframe20;
        } else if (shapeNumber == 21) {
            shapeResId = R.drawable.pipmask21;
            shapeFrameResId = R.drawable.pipframe21;
        } else if (shapeNumber == 22) {
            shapeResId = R.drawable.pipmask22;
            shapeFrameResId = R.drawable.pipframe22;
        } else if (shapeNumber == 23) {
            shapeResId = R.drawable.pipmask23;
            shapeFrameResId = R.drawable.pipframe23;
        } else if (shapeNumber == 24) {
            shapeResId = R.drawable.pipmask24;
            shapeFrameResId = R.drawable.pipframe24;
        } else if (shapeNumber == 25) {
            shapeResId = R.drawable.pipmask25;
            shapeFrameResId = R.drawable.pipframe25;
        } else if (shapeNumber == 26) {
            shapeResId = R.drawable.pipmask26;
            shapeFrameResId = R.drawable.pipframe26;
        } else if (shapeNumber == 27) {
            shapeResId = R.drawable.pipmask27;
            shapeFrameResId = R.drawable.pipframe27;
        } else if (shapeNumber == 28) {
            shapeResId = R.drawable.pipmask28;
            shapeFrameResId = R.drawable.pipframe28;
        } else if (shapeNumber == 29) {
            shapeResId = R.drawable.pipmask29;
            shapeFrameResId = R.drawable.pipframe29;
        } else if (shapeNumber == 30) {
            shapeResId = R.drawable.pipmask30;
            shapeFrameResId = R.drawable.pipframe30;
        }
        // Mask, picture and frame are all scaled to 200x200 without filtering, so they line up
        // pixel for pixel on the 200x200 ARGB_8888 result whatever their source sizes.
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), shapeResId);
        mask = Bitmap.createScaledBitmap(mask, 200, 200, false);
        Bitmap thumb = Bitmap.createScaledBitmap(thumbnail, 200, 200, false);
        Bitmap frame = BitmapFactory.decodeResource(context.getResources(), shapeFrameResId);
        frame = Bitmap.createScaledBitmap(frame, 200, 200, false);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap result = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first to set the alpha, then SRC_IN keeps the picture only where the
        // mask has alpha. A fully transparent mask pixel stays transparent, and an opaque one
        // takes the picture's colour.
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(thumb, 0, 0, paint);
        // The frame is drawn with a null paint, so it uses normal source-over blending and sits on
        // top of the masked picture.
        canvas.drawBitmap(frame, 0, 0, null);
        return result;
    }

}
