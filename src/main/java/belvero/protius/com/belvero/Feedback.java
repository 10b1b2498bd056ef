/*
 * Lets the user send a complaint by email. The form is prefilled with the "name" extra, and
 * onSubmit hands the name and a composed message to SendMail, then disables the button.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Feedback extends AppCompatActivity {
    EditText nameInput, commentInput, numberInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("Layanan Pengaduan");

        nameInput = findViewById(R.id.feedbacknames);
        commentInput = findViewById(R.id.feedbackcomment);
        numberInput = findViewById(R.id.feedbacknumber);
        submitButton = findViewById(R.id.submitbutton);

        nameInput.setText(getIntent().getStringExtra("name"));


        commentInput.requestFocus();
    }

    private void sendFeedback() {

        String name = nameInput.getText().toString();
        String comment = commentInput.getText().toString();
        // The contact number follows after a blank line. For example, comment "Late" and number
        // "0812" give "Late", an empty line, then "Nomor yang bisa dihubungi : 0812".
        String message = comment + "\n\nNomor yang bisa dihubungi : " + numberInput.getText();


        SendMail sm = new SendMail(this, "support@shop.example", name, message);
        sm.execute();
    }

    public void onSubmit(View v) {
        sendFeedback();
        // Disabled after one send so that further taps can't start more mails.
        submitButton.setEnabled(false);

    }
}
