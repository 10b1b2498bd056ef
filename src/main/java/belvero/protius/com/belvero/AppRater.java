/*
 * Decides on each launch whether to ask the user to rate the app, keeping a launch count, a
 * first-launch time and a stop flag in the "rate_app" preferences. app_launched updates those
 * values and, from the fifth launch on, calls showRateDialog with the same editor, so the dialog's
 * buttons can later write the stop flag through it. The launch count is committed at the end of
 * app_launched, before any button is pressed.
 */
package belvero.protius.com.belvero;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class AppRater
{
    public static void app_launched(Context mContext)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = mContext.getSharedPreferences("rate_app", 0);
        // Once the flag is set nothing is counted any more, so the count keeps the value it had
        // when the user chose to rate or declined.
        if (prefs.getBoolean("dontshowagain", false))
        { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) +1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_first_launch", 0);
        // Zero marks an unset first-launch time; it is written only on the first counted launch
        // and never changed after.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }

        // Show the dialog once the app has been launched at least 5 times
        if (launch_count >= 5)
        {
            if (System.currentTimeMillis() >= date_firstLaunch + 0)
            {
                // The dialog does not block, so this returns at once and the commit below runs
                // while the dialog is still open. After "Later" the flag stays unset, so launches
                // 5, 6, 7 and so on each show the dialog again.
                showRateDialog(mContext, editor);
            }
        }



        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        // Cancelling is disabled, so back or an outside tap can't close the dialog; the user must
        // pick one of the three buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage("Jika kalian terbantu dengan aplikasi ShopPoint, Luangkan waktu anda untuk memberikan kami Rating Terima Kasih Atas Perhatian Anda")
                .setTitle("Rate ShopPoint")
                .setIcon(mContext.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton("Rate now",  new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        {
                            // The flag is committed before leaving for the store, so the dialog is
                            // not shown again even if the store cannot be opened.
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                            try {
                                // Opens the store listing through a market: URI built from the
                                // application id. A device with no handler for that scheme raises
                                // ActivityNotFoundException, which gets the same thank-you toast
                                // as the other buttons.
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "Terima Kasih Atas Perhatian Anda :)", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is written here, so the next launch asks again.
                        Toast.makeText(mContext, "Terima Kasih Atas Perhatian Anda :)", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        Toast.makeText(mContext, "Terima Kasih Atas Perhatian Anda :)", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();


    }


}
