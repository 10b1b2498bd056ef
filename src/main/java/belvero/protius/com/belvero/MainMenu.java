/*
 * Hosts the main screen. A bottom navigation bar swaps the home, product and profile fragments
 * into one frame, and back must be pressed twice within two seconds to leave.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.fragment.HomeFragment;
import belvero.protius.com.belvero.fragment.ProductFragment;
import belvero.protius.com.belvero.fragment.ProfileFragment;
import belvero.protius.com.belvero.fragment.e_cardFragment;

public class MainMenu extends AppCompatActivity {
    /**
     * The fragments are created once with the activity, and the same instances are swapped back in
     * on each tab change.
     */
    final HomeFragment homeFragment = new HomeFragment();
    final ProfileFragment profileFragment = new ProfileFragment();
    final e_cardFragment cardFragment = new e_cardFragment();
    final ProductFragment productFragment = new ProductFragment();
    DatabaseHelper databaseHelper;


    private long lastBackPressTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        // Selecting home fires the listener, which shows the home fragment on start; this call
        // must therefore come after setOnNavigationItemSelectedListener.
        navigation.setSelectedItemId(R.id.navigation_home);

        databaseHelper = new DatabaseHelper(this);
getSupportActionBar().hide();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()){

                case R.id.navigation_home:

                 showFragment(homeFragment);


                    return true;

                case R.id.navigation_notifications:

                   showFragment(productFragment);

                    return true;

                case R.id.navigation_profile:
                   showFragment(profileFragment);
                    return true;


            }
            // Returning false for any other item leaves the bar's selection unchanged.
            return false;
        }

    };

    private void showFragment(Fragment fragment){

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the frame holds before adding the new one.
        fragmentTransaction.replace(R.id.frameMain, fragment);
        fragmentTransaction.commit();


    }

    @Override
    public void onBackPressed() {

        // Exit if back was pressed again within two seconds
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

            finish();

            return;

        } else {
            // lastBackPressTime starts at 0, so the first press always lands here. For example, a
            // press at 10000 ms shows the message and records 10000. A second press at 11500 ms
            // passes the check, since 12000 > 11500, while one at 12500 ms would show the message
            // again.
            Toast.makeText(this, getResources().getString(R.string.backmessage), Toast.LENGTH_SHORT).show();
        }
        //Set current click as lastbackpresstime
        lastBackPressTime = System.currentTimeMillis();
    }
}
