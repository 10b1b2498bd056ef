/*
 * Shows the activity_gagal layout and nothing else; it holds no state and reads no extras.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GagalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gagal);
    }
}
