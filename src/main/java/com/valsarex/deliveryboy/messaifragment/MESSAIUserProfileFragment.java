/*
 * Shows the signed-in rider's profile and keeps three of its fields cached. onCreateView hides the
 * keyboard and binds views in InitField, which also creates the preferences. It then calls
 * getUserDetails with the saved "Mobile" number and shows any Base64 image stored under "Image_2".
 * The reply fills every field, saves Name, Mobile and Email to preferences, loads the profile
 * image from its URL, and sets the verification and approval labels. When the call fails, only
 * those three saved values are shown. The two buttons open the change-password and edit-profile
 * screens and finish the host activity.
 */
package com.valsarex.deliveryboy.messaifragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.valsarex.deliveryboy.R;
import com.valsarex.deliveryboy.messaiactivity.Messai_ChangePassword;
import com.valsarex.deliveryboy.messaiactivity.Messai_EditProfileScreen;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.MESSAIUserDetails;
import com.valsarex.deliveryboy.messaimodel.user.getDetails.UserDetailsInput;
import com.valsarex.deliveryboy.messairetrofit.json.ApiUtils;
import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;
import com.squareup.picasso.Picasso;
import com.tuyenmonkey.mkloader.MKLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MESSAIUserProfileFragment extends Fragment {

    private Typeface ROBOTO_MEDIUM, ROBOTO_REGULAR, ROBOTO_BOLD, ROBOTO_SEMIBOLD;

    private CircleImageView profile;

    /**
     * verify_now_button and approve_button act as status labels; their text and colour come from
     * the reply.
     */
    private TextView name,verify_now_button,approve_button;
    private AppCompatEditText email, mobile_number, vehicle_details,
            mobile_number1, blood, address, gender, dob;

    AppPreferences appPreferences;

    MKLoader loader;

    private Button change_password_button, edit_profile_button;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.messai_user_profile, container, false);

        hideKeyboard();

        // Must run before the next lines, since it creates appPreferences and binds the loader and
        // fields that getUserDetails uses.
        InitField(view);

        getUserDetails(appPreferences.getStr("Mobile"));

        if (!appPreferences.getStr("Image_2").equalsIgnoreCase("") && !appPreferences.getStr("Image_2").equalsIgnoreCase("")) {
            // The stored image is shown at once, before any reply; a profile image URL in the
            // reply later replaces it through Picasso.
            byte[] decodedString = Base64.decode(appPreferences.getStr("Image_2"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            profile.setImageBitmap(decodedByte);
        }

        change_password_button.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Messai_ChangePassword.class)
                    .putExtra("activity", "HomeActivity"));
            // Finishing the host activity takes it off the back stack, so Back from the opened
            // screen does not return here.
            getActivity().finish();
        });

        edit_profile_button.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Messai_EditProfileScreen.class));
            getActivity().finish();
        });


        return view;
    }

    /**
     * Closes the soft keyboard only if some view in the activity has focus, using that view's
     * window token; with no focus it does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void InitField(View view) {

        profile = view.findViewById(R.id.profile);

        name = view.findViewById(R.id.name);
        email = view.findViewById(R.id.email);
        mobile_number = view.findViewById(R.id.mobile_number);

        verify_now_button = view.findViewById(R.id.verify_now_button);
        approve_button = view.findViewById(R.id.approve_button);

        vehicle_details = view.findViewById(R.id.vehicle_details);
        mobile_number1 = view.findViewById(R.id.mobile_number1);
        blood = view.findViewById(R.id.blood);
        address = view.findViewById(R.id.address);
        gender = view.findViewById(R.id.gender);
        dob = view.findViewById(R.id.dob);
        loader = view.findViewById(R.id.loader);

        change_password_button = view.findViewById(R.id.change_password_button);
        edit_profile_button = view.findViewById(R.id.edit_profile_button);

        // Created here rather than as a field initialiser, because it needs the activity, which
        // exists only once the fragment is attached.
        appPreferences = new AppPreferences(getActivity());

        // Initialize Fonts
        ROBOTO_MEDIUM = Typeface.createFromAsset(getActivity().getAssets(), "montserrat_english/roboto-medium.ttf");
        ROBOTO_REGULAR = Typeface.createFromAsset(getActivity().getAssets(), "montserrat_english/roboto-regular.ttf");

    }

    /**
     * Shows the loader and posts the given mobile number; the profile arrives asynchronously and
     * is applied in onResponse.
     */
    private void getUserDetails(String mobile) {
        loader.setVisibility(View.VISIBLE);

        UserDetailsInput model = new UserDetailsInput();

        model.setMobile_number(mobile);

        Call<MESSAIUserDetails> call = ApiUtils.getAPIService().userDetailsAPI(model);
        call.enqueue(new Callback<MESSAIUserDetails>() {
            @Override
            public void onResponse(Call<MESSAIUserDetails> call, Response<MESSAIUserDetails> response) {
                // The profile may have been left, and its activity finished, before the reply came.
                if (getActivity() == null) {
                    return;
                }
                loader.setVisibility(View.GONE);
                if (response.body() != null) {

                    // Saved before display so a later failed call can still show these; Mobile is
                    // overwritten with the server's value, which later requests read back.
                    appPreferences.setStr("Name", response.body().getName());
                    appPreferences.setStr("Mobile", response.body().getMobile_number());
                    appPreferences.setStr("Email", response.body().getEmail());

                     // Concatenating with "" turns a null field into the text "null" rather than
                     // leaving the view empty.
                     name.setText(""+response.body().getName());
                    mobile_number.setText(""+response.body().getMobile_number());
                    email.setText(""+response.body().getEmail());
                    // Name and number are joined with " - ", so "Van" and "AB12" show as "Van -
                    // AB12".
                    vehicle_details.setText(response.body().getVehicle_name()+" - "+response.body().getVehicle_number());
                    gender.setText(""+response.body().getGender());
                    dob.setText(""+response.body().getDate_of_birth());
                    mobile_number1.setText(""+response.body().getAlternatemobile());
                    blood.setText(""+response.body().getBloodgroup());
                    address.setText(""+response.body().getAddress());

                    // Only a non-null URL is loaded; otherwise the image already shown stays.
                    if(response.body().getProfile_image() != null)
                    {
                        Picasso.get().load(response.body().getProfile_image()).into(profile);
                    }

                    // Only the exact string "false" gives "Verify Now"; any other non-null value,
                    // such as "true" or "0", gives "Verified", and null leaves the label as laid
                    // out.
                    if(response.body().getVerify() != null) {
                        if (response.body().getVerify().equals("false")) {
                            verify_now_button.setText("Verify Now");
                            verify_now_button.setTextColor(getActivity().getResources().getColor(R.color.verify_now_color));
                        } else {
                            verify_now_button.setText("Verified");
                            verify_now_button.setTextColor(getActivity().getResources().getColor(R.color.verified_color));
                        }
                    }

                    // Same rule as verification: exact "false" means Not Approved, any other
                    // non-null value means Approved.
                    if(response.body().getApproved() != null) {
                        if (response.body().getApproved().equals("false")) {
                            approve_button.setText("Not Approved");
                            approve_button.setTextColor(getActivity().getResources().getColor(R.color.verify_now_color));
                        } else {
                            approve_button.setText("Approved");
                            approve_button.setTextColor(getActivity().getResources().getColor(R.color.verified_color));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MESSAIUserDetails> call, Throwable t) {
                // Falls back to the cached name, mobile and email; the other fields keep their
                // layout defaults.
                loader.setVisibility(View.GONE);
                name.setText(appPreferences.getStr("Name"));
                mobile_number.setText(appPreferences.getStr("Mobile"));
                email.setText(appPreferences.getStr("Email"));
            }
        });
    }

}
