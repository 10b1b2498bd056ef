/*
 * Holds an email account's address and password as compile-time string constants.
 */
package belvero.protius.com.belvero;

public class EmailConfig {

    public static final String EMAIL = "support@mail.example";
    public static final String PASSWORD = "YOUR_EMAIL_PASSWORD";
}
