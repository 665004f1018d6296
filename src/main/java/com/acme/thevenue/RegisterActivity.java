/*
 * Collects store owner details, checks them and forwards them as extras to StoreTypeActivity, then
 * closes. When MainActivity.MyStore is set, the same form is used for editing: the title changes
 * and the email and password fields are hidden but prefilled. The checks run in order: every field
 * non-empty, then the email format via AppUtilities.isValidEmail, then password equal to
 * confirmation. The first failure shows a toast and stops the submit.
 */
package com.acme.thevenue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.acme_core.utilities.AppUtilities;

public class RegisterActivity extends AppCompatActivity {

    TextView textViewPageTitle;
    EditText editTextOwnerName, editTextStoreAddress, editTextPhone, editTextEmail, editTextPassword, editTextConfirmPassword,editTextStoreName;
    Button buttonSubmit;

    Bundle bundleInfo;
    String strOwnerName, strStoreAddress, strPhone, strEmail, strPassword, strConfirmPassword,strStoreName;

    private void InitWidgets(){

        textViewPageTitle = findViewById(R.id.textViewPageTitle);
        // The owner name is read from the editTextFirstName view and the store name from
        // editTextLastName.
        editTextOwnerName = findViewById(R.id.editTextFirstName);
        editTextStoreName = findViewById(R.id.editTextLastName);
        editTextStoreAddress = findViewById(R.id.editTextAddress);
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = findViewById(R.id.submit_button);

        // Focuses the first field and asks for the keyboard; SHOW_IMPLICIT is only a request, and
        // the system may not show it.
        editTextOwnerName.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextOwnerName, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        /**
         * Initialize Widgets
         */
        InitWidgets();

        // A non-null static MyStore means a signed-in store, reached from SettingsActivity's edit
        // profile; log out sets it to null, which gives the empty create form.
        if(MainActivity.MyStore!=null){

            textViewPageTitle.setText("UPDATE A STORE");
            editTextEmail.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.GONE);
            editTextConfirmPassword.setVisibility(View.GONE);

            editTextOwnerName.setText(MainActivity.MyStore.getOwnerName());
            editTextStoreName.setText(MainActivity.MyStore.getTitle());
            editTextStoreAddress.setText(MainActivity.MyStore.getAddress());
            // The hidden email and password fields are still filled, so the non-empty,
            // email-format and match checks pass with the stored values in update mode.
            editTextEmail.setText(MainActivity.MyStore.getEmail());
            editTextPhone.setText(MainActivity.MyStore.getContactNo());
            editTextPassword.setText(MainActivity.MyStore.getPassword());
            editTextConfirmPassword.setText(MainActivity.MyStore.getPassword());
        }

        /**
         * Initialize Bundle
         */
        bundleInfo = new Bundle();

        /**
         * On Submit
         */
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * Get Info
                 */
                strOwnerName = editTextOwnerName.getText().toString();
                strStoreName = editTextStoreName.getText().toString();
                strStoreAddress = editTextStoreAddress.getText().toString();
                strEmail = editTextEmail.getText().toString();
                strPhone = editTextPhone.getText().toString();
                strPassword = editTextPassword.getText().toString();
                strConfirmPassword = editTextConfirmPassword.getText().toString();

                /**
                 * Validate Info
                 */
                boolean areAllFieldsFilled = false;

                // isEmpty does not trim, so a field holding only spaces counts as filled here.
                if(    (!strOwnerName.isEmpty())
                        && (!strStoreName.isEmpty())
                        && (!strStoreAddress.isEmpty())
                        && (!strEmail.isEmpty())
                        && (!strPhone.isEmpty())
                        && (!strPassword.isEmpty())
                        && (!strConfirmPassword.isEmpty())
                        )
                {
                    areAllFieldsFilled = true;
                }

                if(areAllFieldsFilled == false){
                    Toast.makeText(RegisterActivity.this, "Please Fill all data..!", Toast.LENGTH_SHORT).show();
                } else{

                    if( AppUtilities.isValidEmail(strEmail) == false){
                        Toast.makeText(RegisterActivity.this, "Invalid Email Address..!", Toast.LENGTH_SHORT).show();
                    } else {
                        // equals is exact and case-sensitive: "Secret" and "secret" are a
                        // mismatch.
                        if(strPassword.equals(strConfirmPassword) == false){
                            Toast.makeText(RegisterActivity.this, "Password and Confirm Password Mismatch..!", Toast.LENGTH_SHORT).show();
                        } else {

                            bundleInfo.putString("ownerName",strOwnerName);
                            // The store name travels under "title" and the phone under
                            // "contactNo", matching the StoreDetails getters used to prefill the
                            // form.
                            bundleInfo.putString("title",strStoreName);
                            bundleInfo.putString("address",strStoreAddress);
                            bundleInfo.putString("contactNo",strPhone);
                            bundleInfo.putString("email",strEmail);
                            bundleInfo.putString("password",strPassword);

                            /**
                             * Redirect
                             */
                            Intent intent = new Intent(RegisterActivity.this, StoreTypeActivity.class);
                            intent.putExtras(bundleInfo);
                            startActivity(intent);
                            // Finishing means back from StoreTypeActivity does not return to this
                            // form.
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
