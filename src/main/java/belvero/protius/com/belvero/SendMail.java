/*
 * An AsyncTask that builds one MIME message and sends it through JavaMail off the main thread,
 * then reports the outcome as a toast on the main thread. doInBackground returns true only when
 * Transport.send returns without a MessagingException. onPostExecute picks the success or failure
 * text from that flag.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends message as an HTML mail to one address, from the support account. The SMTP host and port
 * come from the mail.smtp.host and mail.smtp.port system properties.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private String email, subject, message;

    public SendMail(Context context, String email, String subject, String message) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Using System.getProperties as defaults lets the SMTP settings come from the system
        // without this task changing them; auth is switched on only in this copy.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.auth", "true");
        // The session calls this authenticator for the EmailConfig account's credentials whenever
        // it needs to log in.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(EmailConfig.EMAIL, EmailConfig.PASSWORD);
            }
        });
        try {
            MimeMessage mm = new MimeMessage(session);
            // The sender is the same account that authenticates.
            mm.setFrom(new InternetAddress(EmailConfig.EMAIL));
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mm.setSubject(subject);
            // The body is sent as UTF-8 HTML, so markup in message is rendered rather than shown
            // as text.
            mm.setContent(message, "text/html; charset=utf-8");
            Transport.send(mm);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        Toast.makeText(context, sent ? "Pesan terkirim" : "Pesan gagal dikirim", Toast.LENGTH_LONG).show();
    }
}
