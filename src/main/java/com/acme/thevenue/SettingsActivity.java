/*
 * Settings menu whose toolbar back icon closes the screen, with five text items handled by one
 * onClick. Four items open other screens; edit profile opens RegisterActivity, which shows update
 * mode because MainActivity.MyStore is still set. Log out resets the stored session and static
 * store, then starts LoginActivity while closing every activity in the task.
 */
package com.acme.thevenue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.acme.thevenue.utilities.SharedPreferencesUtility;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView textViewEditProfile, textViewAboutUs, textViewChangePassword, textViewContactUs, textViewLogOut;

    private void InitWidgets(){
        textViewEditProfile = findViewById(R.id.textViewEditProfile);
        textViewAboutUs = findViewById(R.id.textViewAboutUs);
        textViewChangePassword = findViewById(R.id.textViewChangePassword);
        textViewContactUs = findViewById(R.id.textViewContactUs);
        textViewLogOut = findViewById(R.id.textViewLogOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        InitWidgets();
        textViewEditProfile.setOnClickListener(this);
        textViewAboutUs.setOnClickListener(this);
        textViewChangePassword.setOnClickListener(this);
        textViewContactUs.setOnClickListener(this);
        textViewLogOut.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.textViewEditProfile:
                startActivity(new Intent(SettingsActivity.this, RegisterActivity.class));
                break;
            case R.id.textViewAboutUs:
                startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                break;
            case R.id.textViewChangePassword:
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
                break;
            case R.id.textViewContactUs:
                startActivity(new Intent(SettingsActivity.this, ContactUsActivity.class));
                break;
            case R.id.textViewLogOut:
                // With kIsLogin false, SplashScreenActivity sends the next start to LoginActivity
                // instead of signing in again with the stored email and password.
                SharedPreferencesUtility.PutBoolean(SharedPreferencesUtility.Preferences.kIsLogin, false);
                SharedPreferencesUtility.ClearPrefs();
                // Dropping the static store makes RegisterActivity open as an empty create form
                // next time.
                MainActivity.MyStore=null;
                Intent mIntent=new Intent(SettingsActivity.this,LoginActivity.class);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the login screen cannot reach signed-in screens.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finishAffinity();
                break;
        }
    }

}
