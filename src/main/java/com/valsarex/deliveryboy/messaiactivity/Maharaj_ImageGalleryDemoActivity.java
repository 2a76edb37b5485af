package com.valsarex.deliveryboy.messaiactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.valsarex.deliveryboy.messairetrofit.json.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the rider pick a profile image from the gallery. The picked image is stored
 * Base64-encoded under "Image_2", and the rider is back on a new edit-profile screen, which shows
 * it. Cancelling the picker just closes this screen.
 */
public class Maharaj_ImageGalleryDemoActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    new AppPreferences(this).setStr("Image_2", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // CLEAR_TOP replaces the edit screen below, so it reads the new image as it starts.
            startActivity(new Intent(this, Messai_EditProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
