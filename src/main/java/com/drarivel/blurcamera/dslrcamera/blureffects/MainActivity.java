/*
 * Home screen that checks camera and storage permissions, then sends the user to camera capture,
 * gallery pick, the saved-pictures screen or a privacy page. On API 23 and above, a missing
 * permission opens a dialog whose OK button requests all three permissions. Each result handler
 * re-checks them and reopens the dialog, now with a Settings button, until all three are granted.
 * A camera shot goes to a fixed temp file whose path survives recreation through the saved state,
 * and a camera or gallery result is passed as a Uri to CropActivity. Back opens an exit dialog
 * that may host a reusable ad container.
 */
package com.drarivel.blurcamera.dslrcamera.blureffects;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarivel.blurcamera.R;
import com.drarivel.blurcamera.dslrcamera.utils.ExifUtils;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener 
{
    SharedPreferences defaultPrefs;
    FrameLayout adContainer;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Stays false until a permission result leaves any of the three permissions ungranted. Once
     * true it is never reset, so every later permission dialog also shows the Settings button.
     */
    private  boolean isOpenFisrtTime = false;
    /**
     * PERMISSIONS_REQUEST tags the runtime permission request and is matched in
     * onRequestPermissionsResult. REQUEST_PERMISSION tags the return from the system settings page
     * and is matched in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST = 100;
    private static final int REQUEST_PERMISSION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        boolean isAdDisabled = (defaultPrefs.getBoolean("isAdsDisabled", false));
        // Empty container that exitAlertDialog adds into the exit dialog's frame. It is replaced
        // with a new one each time that dialog is dismissed.
        adContainer = new FrameLayout(this);
        // Restores the camera output file when the activity is recreated, for example while the
        // camera app was in front, so a later camera result still finds the photo.
        if (savedInstanceState != null)
            cameraTempFile = (File) savedInstanceState.getSerializable("cameraTempFile");

        // The check runs only from API 23, where permissions are granted at runtime. If camera,
        // read storage or write storage is missing, the permission dialog opens.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                permissionDialog();
            }

        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // txtUp and txtBtom are each looked up twice, so the same two views get both the typeface
        // here and the underlined text below.
        TextView tv_up = (TextView)findViewById(R.id.txtUp);
        tv_up.setTypeface(ExifUtils.getTypeface(MainActivity.this));
        TextView tv_Button = (TextView)findViewById(R.id.txtBtom);
        tv_Button.setTypeface(ExifUtils.getTypeface(MainActivity.this));

        TextView btm_txt = (TextView)findViewById(R.id.txtBtom);
        // Html.fromHtml turns the u tags into an underline span, so the string resource is shown
        // underlined.
        btm_txt.setText(Html.fromHtml("<u>" + getResources().getString(R.string.app_name1) + "</u>"));
        TextView up_txt = (TextView)findViewById(R.id.txtUp);
        up_txt.setText(Html.fromHtml("<u>" + getResources().getString(R.string.ddtext1) + "</u>"));
        TextView privacy_txt = (TextView)findViewById(R.id.privacypolicy);
        privacy_txt.setText(Html.fromHtml("<u>" + getResources().getString(R.string.txt_privacy) + "</u>"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                // The first grant result only picks the branch. Both branches re-check all three
                // permissions and, if any is still missing, turn on the Settings button and show
                // the dialog again, so the dialog keeps coming back until all three are granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest
                                .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            isOpenFisrtTime = true;
                            permissionDialog();
                        }

                    }
                }
                else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest
                                .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            isOpenFisrtTime = true;
                            permissionDialog();
                        }

                    }
                }

                break;
            default:


        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it, and closes only through
     * its OK or Settings button. OK sends the three-permission request, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public void permissionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this,
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setTitle(getResources().getString(R.string.permission).toString());
        dialog.setCancelable(false);

        Button ok_btn = (Button) dialog.findViewById(R.id.ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            // requestPermissions needs API 23. Every shown call of permissionDialog sits inside an
            // SDK_INT >= 23 check.
            @TargetApi(23)
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]
                        {Manifest.permission.CAMERA, Manifest.permission
                                .READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
                dialog.dismiss();
            }
        });

        // The Settings button is made visible and wired only after isOpenFisrtTime has been set by
        // a permission result.
        if (isOpenFisrtTime) {
            Button settings_btn = (Button) dialog.findViewById(R.id.settings);
            settings_btn.setVisibility(View.VISIBLE);
            settings_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens this app's details page in system settings, in this task so the
                    // return arrives in onActivityResult as REQUEST_PERMISSION when the user
                    // comes back, where the permissions are checked again.
                    Intent intent = new Intent(Settings
                            .ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                            getPackageName(), null));
                    startActivityForResult(intent, REQUEST_PERMISSION);
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Exit confirmation. Unless isAdsDisabled is set in the default preferences, the shared
     * adContainer is placed in the dialog's frame layout.
     */
    public void exitAlertDialog() {
        final Dialog dialog=new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        boolean isAdDisabled = (defaultPrefs.getBoolean("isAdsDisabled", false));
        // A view can have only one parent, so adding adContainer again relies on the dismiss
        // listener putting a fresh container in its place after each dialog.
        if (!isAdDisabled)
            ((FrameLayout) dialog.findViewById(R.id.frameLayout)).addView(adContainer);
        TextView heder_txt=(TextView)dialog.findViewById(R.id.header_text);
        heder_txt.setTypeface(ExifUtils.getTypeface(MainActivity.this));
        TextView msg_txt=(TextView)dialog.findViewById(R.id.msg);
        msg_txt.setTypeface(ExifUtils.getTypeface(MainActivity.this));

        Button yes_btn=(Button)dialog.findViewById(R.id.yes);
        yes_btn.setTypeface(ExifUtils.getTypeface(MainActivity.this));
        Button no_btn=(Button)dialog.findViewById(R.id.no);
        no_btn.setTypeface(ExifUtils.getTypeface(MainActivity.this));
        // The yes button only cancels the dialog and leaves the activity open. The no button
        // finishes the activity and then ends the whole process with System.exit(0).
        yes_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        dialog.show();
        // The swap listener is attached only in the same case that added the container. Cancel
        // also fires the dismiss listener, so both buttons and the back key trigger it.
        boolean isAdDisabled1 = (defaultPrefs.getBoolean("isAdsDisabled", false));
        if (!isAdDisabled1) {
            dialog.setOnDismissListener(new AdContainerDismissListener());

        }
    }

    @Override
    public void onBackPressed() {
        exitAlertDialog();
    }

    /**
     * Handles the four action views by id: camera, saved pictures, gallery and privacy page. Any
     * other view does nothing.
     */
    @Override
    public void onClick(View view)
    {
        Intent cropIntent;
        switch (view.getId())
        {
            case R.id.btnCam:
                onCameraButtonClick();

                break;

            case R.id.btnYoImg:

                // Saved pictures open in SavedHistoryActivity through plain startActivity, so no
                // result comes back here.
                cropIntent = new Intent(this,SavedHistoryActivity.class);
                startActivity(cropIntent);

                break;
            case R.id.btmGalry:

                onGalleryButtonClick();

                break;
            case R.id.privacypolicy:

                // The privacy policy opens in whatever app handles ACTION_VIEW for the web
                // address.
                cropIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://policy.example"));
                startActivity(cropIntent);

                break;

            default:
                break;
        }
    }

    /**
     * Asks any app that offers image content to pick one, through a chooser titled with
     * txt_select. The picked Uri comes back in onActivityResult under SELECT_PICTURE_FROM_GALLERY.
     */
    public void onGalleryButtonClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string
                .txt_select)),SELECT_PICTURE_FROM_GALLERY);
    }

    private File cameraTempFile = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across recreation; onCreate reads it back under the same key.
        outState.putSerializable("cameraTempFile", cameraTempFile);
    }

    public void onCameraButtonClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size image to ".temp.jpg" at the root of external storage.
        // Every capture reuses this path and overwrites the last one. The File is kept in a field,
        // and in the saved instance state, so onActivityResult can find it.
        File pictureDirectory = Environment.getExternalStorageDirectory();
        String filename = ".temp.jpg";
        cameraTempFile = new File(pictureDirectory, filename);
        Uri pictureUri = Uri.fromFile(cameraTempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
    }

    /**
     * The two picture request codes differ from each other and from REQUEST_PERMISSION, so
     * onActivityResult can tell all three apart.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 905;
    private static final int SELECT_PICTURE_FROM_GALLERY = 907;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            boolean dataExist = true;
            // With EXTRA_OUTPUT the camera result may carry no Intent, so the camera case is
            // exempt. For other codes a null Intent shows a message instead of opening the crop
            // screen.
            if ((data == null) && requestCode != SELECT_PICTURE_FROM_CAMERA) {
                dataExist = false;
                AlertDialog alert = new AlertDialog.Builder(this, android.R.style
                        .Theme_DeviceDefault_Dialog).setMessage(PhotoBlurConstant.getSpannableString
                        (MainActivity.this, Typeface.DEFAULT,
                                R.string.picUpImg)).setPositiveButton(PhotoBlurConstant
                        .getSpannableString(MainActivity.this,
                                Typeface.DEFAULT, R.string.ok), new
                        CancelClickListener())
                        .create();

                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                alert.show();
            }
            if (dataExist) {
                if (requestCode == SELECT_PICTURE_FROM_GALLERY) {

                    // A gallery result goes to CropActivity as the Intent's data Uri.
                    Uri uri = data.getData();
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.setData(uri);
                    startActivity(intent);

                }
                // A camera result is read from cameraTempFile, the fixed path given to the camera,
                // and passed to CropActivity as a file Uri.
                if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                    Uri uri = Uri.fromFile(cameraTempFile);
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
        // This is checked apart from resultCode, so the permissions are re-checked whatever result
        // the settings screen returns. If any is still missing, the dialog reopens.
        if (requestCode == REQUEST_PERMISSION) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest
                        .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionDialog();
                }

            }
        }
    }

    /**
     * Runs when the exit dialog closes. The old container is still attached to that dialog's
     * layout, so a new empty FrameLayout takes its place for the next exit dialog.
     */
    class AdContainerDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            adContainer = new FrameLayout(MainActivity.this);


        }
    }

    /**
     * OK button of the missing-picture message; it just cancels the alert.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
