/*
 * Lets a signed-in delivery user view and edit profile details. onCreate binds the views, shows a
 * Base64 profile image cached in preferences, and calls getUserDetails with the stored mobile
 * number. The asynchronous reply fills the form and rewrites the cached name, mobile and email.
 * The Continue button copies every field into members, checks the required ones in order and
 * passes them to UpdateUserDetails, which posts them and returns to the home screen when the
 * status is success. The choose-image action asks for storage permission on newer releases and
 * opens a gallery screen, and onActivityResult can place a returned image in the avatar.
 */
package com.valsarex.deliveryboy.messaiactivity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messaimodel.user.updateuser.MESSAIUpdateUser;
import com.valsarex.deliveryboy.messaimodel.user.updateuser.UpdateUserInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messai_EditProfileScreen extends AppCompatActivity {

    /**
     * checkStoragePermission requests only the external-storage write permission, not this whole
     * array.
     */
    public static String[] ALL_REQUIRED_PERMISSION = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code 99 links the request made in checkStoragePermission to its answer in
     * onRequestPermissionsResult, which ignores any other code.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 99;

    AppCompatEditText name, email, manufacturer_name, mobile_2, blood, address, dateofbirth, vehicle_number;
    CircleImageView profile;
    Button btnContinue;
    TextView choose_image;
    Spinner gender_spinner;
    Typeface ROBOTO_BOLD, ROBOTO_REGULAR, ROBOTO_MEDIUM, ROBOTO_SEMIBOLD;
    /**
     * Index 0 is a prompt, not a gender. The Continue check rejects position 0, and getUserDetails
     * selects an entry by matching text, so the order and spelling of these entries matter.
     */
    ArrayList<String> GenderList = new ArrayList<>();
    /**
     * Copy of the form taken each time Continue is pressed. UpdateUserDetails receives these
     * values, not the live field text.
     */
    String name_text = "", email_text = "", phone_text = "", gender_text = "", dob_text = "",
            vehicle_name_text = "", vehicle_number_text = "",
            alternativemobilenumber = "", blood_group = "",
            address_string = "";
    MultipartBody.Part part = null;
    RequestBody description = null;
    /**
     * Holds the keys "Mobile" and "Image_2", which this screen reads. getUserDetails writes
     * "Name", "Mobile" and "Email".
     */
    AppPreferences appPreferences;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity, so the home screen is started
        // explicitly in its place instead of returning to whatever launched this one.
        startActivity(new Intent(getApplicationContext(), Messai_HomeActivity.class));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. It also fills
     * GenderList, so calling it twice would add the three entries again.
     */
    private void InitializationID_Variable() {
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        profile = findViewById(R.id.profile);
        gender_spinner = findViewById(R.id.gender_spinner);
        dateofbirth = findViewById(R.id.dateofbirth);
        manufacturer_name = findViewById(R.id.manufacturer_name);
        vehicle_number = findViewById(R.id.vehicle_number);
        choose_image = findViewById(R.id.choose_image);
        mobile_2 = findViewById(R.id.mobile_2);
        blood = findViewById(R.id.blood);
        address = findViewById(R.id.address);
        btnContinue = findViewById(R.id.buttonContinue);

        appPreferences = new AppPreferences(Messai_EditProfileScreen.this);
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "montserrat_english/roboto-regular.ttf");

        email.setTypeface(ROBOTO_REGULAR);
        btnContinue.setTypeface(ROBOTO_REGULAR);
        choose_image.setTypeface(ROBOTO_REGULAR);
        GenderList.add("Select your gender");
        GenderList.add("Male");
        GenderList.add("Female");

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GenderList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender_spinner.setAdapter(genderAdapter);
    }

    /**
     * True when the text is all letters or its length is outside 7 to 13. For example, "98765" (5
     * characters) is invalid, while "98-76-543" is valid because only input made entirely of
     * letters is rejected by the pattern.
     */
    private boolean isInvalidMobile(String phone) {
        return Pattern.matches("[a-zA-Z]+", phone) || phone.length() <= 6 || phone.length() > 13;
    }

    private boolean isValidMail(String s) {
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_PATTERN).matcher(s).matches();
    }

    private boolean isShortPassword(String pass) {
        // True only for 1 to 5 characters, so an empty string does not count as short.
        return pass.length() > 0 && pass.length() <= 5;
    }

    private void hideKeyboard() {
        // Only when some view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            // getSystemService can return null, hence the guard. Flag 0 hides the keyboard with no
            // extra options.
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messai_user_edit);
        InitializationID_Variable();
        // On Android 6.0 and later the permission request is made first. The request does not wait
        // for an answer, so the gallery screen starts right away whatever the user chooses.
        choose_image.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermission();
            }

            startActivity(new Intent(getApplicationContext(), Maharaj_ImageGalleryDemoActivity.class));
        });


        // The cached image is decoded only when the stored string is non-empty. The bitmap then
        // replaces the layout's default avatar.
        if (!appPreferences.getStr("Image_2").equalsIgnoreCase("") &&
                !appPreferences.getStr("Image_2").equalsIgnoreCase(null)) {
            byte[] decodedString = Base64.decode(appPreferences.getStr("Image_2"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            profile.setImageBitmap(decodedByte);
        }


        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the error appears while a partial address is being
                // typed. It only marks the field: the Continue handler checks just that the email
                // is non-empty.
                if (!isValidMail(s.toString()))
                    email.setError("Enter Vaild Email");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        dateofbirth.setOnClickListener(view -> {
            hideKeyboard();
            // The picker opens on today's date, not on a date already in the field.
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(Messai_EditProfileScreen.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picker's month is zero-based, hence the +1. Choosing 5 March
                            // 2000 gives monthOfYear 2 and the text "5-3-2000", with no zero
                            // padding.
                            dateofbirth.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });

        // Runs once per creation with the cached number. The reply arrives later and overwrites a
        // field the user has already typed in whenever the server returns a value for it.
        getUserDetails(appPreferences.getStr("Mobile"));

        // All fields are copied into members before the checks run. Checks stop at the first empty
        // field, in the order name, email, gender (still on its prompt entry), date of birth,
        // vehicle name, vehicle number.
        // Blood group, second mobile and address may be empty.
        btnContinue.setOnClickListener(v -> {
            name_text = name.getText().toString();
            email_text = email.getText().toString();
            // Index 0 would read the prompt text here, but the checks below reject that position
            // before anything is sent.
            gender_text = GenderList.get(gender_spinner.getSelectedItemPosition());
            dob_text = dateofbirth.getText().toString();
            vehicle_name_text = manufacturer_name.getText().toString();
            vehicle_number_text = vehicle_number.getText().toString();
            alternativemobilenumber = mobile_2.getText().toString();
            blood_group = blood.getText().toString();
            address_string = address.getText().toString();
            if (name.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the name", Toast.LENGTH_SHORT).show();
            } else if (email.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the email address", Toast.LENGTH_SHORT).show();
            } else if (gender_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the gender", Toast.LENGTH_SHORT).show();
            } else if (dateofbirth.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the date of Birth", Toast.LENGTH_SHORT).show();
            } else if (manufacturer_name.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the Vehicle Name", Toast.LENGTH_SHORT).show();
            } else if (vehicle_number.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Enter the Vehicle Number", Toast.LENGTH_SHORT).show();
            } else {
                // The mobile number comes from preferences, which getUserDetails may already have
                // replaced with the server's value.
                UpdateUserDetails(appPreferences.getStr("Mobile"),  name_text, email_text,
                        gender_text, dob_text, vehicle_name_text, vehicle_number_text,
                        blood_group, alternativemobilenumber,
                        address_string);
                hideKeyboard();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with an OK result and a data URI; any other result is left
        // alone after super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // Loads the full image on the main thread. A read failure keeps the previous
                // avatar and only prints the trace.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                profile.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the profile tied to mobile and fills the form from the reply, which
     * Retrofit delivers on the Android main thread.
     */
    private void getUserDetails(String mobile) {

        UserDetailsInput details = new UserDetailsInput();
        details.setMobile_number(mobile);
        Call<MESSAIUserDetails> call = ApiUtils.getAPIService().userDetailsAPI(details);

        call.enqueue(new Callback<MESSAIUserDetails>() {
            @Override
            public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                // A null body, such as on an HTTP error status, leaves the form as laid out. Blood
                // group, second mobile and address are never filled from this reply, so they are
                // sent empty unless the user types them.
                if (response.body() != null) {
                    // These three keys are passed to setStr with whatever the reply holds,
                    // including null, before the field checks below.
                    appPreferences.setStr("Name",response.body().getName());
                    appPreferences.setStr("Mobile", response.body().getMobile_number());
                    appPreferences.setStr("Email", response.body().getEmail());
                    if (response.body().getName() != null)
                        name.setText(response.body().getName());

                    if (response.body().getEmail() != null)
                        email.setText(response.body().getEmail());

                    if (response.body().getGender() != null) {
                        // Compares without regard to case, so "male" or "MALE" selects index 1. No
                        // match leaves the prompt selected, and false turns off the selection
                        // animation.
                        for (int i = 0; i < GenderList.size(); i++) {
                            if (response.body().getGender().toLowerCase().equals(GenderList.get(i).toLowerCase())) {
                                gender_spinner.setSelection(i, false);
                            }
                        }
                    }

                    // The date is shown as the server sends it, with no conversion to the d-m-yyyy
                    // text the picker writes.
                    if (response.body().getDate_of_birth() != null)
                        dateofbirth.setText(response.body().getDate_of_birth());
                    if (response.body().getVehicle_name() != null)
                        manufacturer_name.setText(response.body().getVehicle_name());
                    if (response.body().getVehicle_number() != null)
                        vehicle_number.setText(response.body().getVehicle_number());
                }
            }

            @Override
            public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {

            }
        });
    }

    /**
     * Any status other than exactly "success" (case-sensitive) keeps the user here and shows the
     * server's message. A null body leaves the screen with no feedback, and a network failure
     * shows the no-connection message. Any exception thrown while building or enqueuing the
     * request is only printed.
     */
    private void UpdateUserDetails(String mobile,  String name,
                               String email, String gender, String dob, String vehicle_name, String vehicle_number,
                               String blood, String alternativemobilenumber,
                               String address) {
        try {
            UpdateUserInput input = new UpdateUserInput();
            input.setMobile_number(mobile);
            input.setName(name);
            input.setEmail(email);
            input.setGender(gender);
            input.setDate_of_birth(dob);
            input.setVehicle_name(vehicle_name);
            input.setVehicle_number(vehicle_number);
            input.setBlood(blood);
            input.setMobile_2(alternativemobilenumber);
            input.setAddress(address);

            Call<MESSAIUpdateUser> call = ApiUtils.getAPIService().updateUserDetails(input);

            // Logs the request as JSON under the "userEdit" tag before sending.
            Log.e("userEdit", new Gson().toJson(input));

            Log.e("userEdit", String.valueOf(part));
            Log.e("userEdit", String.valueOf(description));

            call.enqueue(new Callback<MESSAIUpdateUser>() {
                @Override
                public void onResponse(Call<MESSAIUpdateUser> call, Response<MESSAIUpdateUser> response) {
                    if (response.body() != null) {
                        // On success the home screen starts and this one finishes, so Back does
                        // not return to the form.
                        if (response.body().getStatus().equals("success")) {
                            startActivity(new Intent(Messai_EditProfileScreen.this, Messai_HomeActivity.class));
                            finish();
                        } else {
                            Toast.makeText(Messai_EditProfileScreen.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<MESSAIUpdateUser> call, Throwable t) {
                    // Retrofit calls this for transport errors and for replies it cannot parse,
                    // and both show the same no-connection message.
                    Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Both branches send the same request with code 99, so the rationale case shows nothing extra.
     * Nothing happens when the permission is already granted.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Repeats the check but ignores its result, so a grant changes nothing on this
                    // screen.
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else {
                    // Also reached when the dialog is cancelled, because the empty array fails the
                    // length test.
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }
    }
}
