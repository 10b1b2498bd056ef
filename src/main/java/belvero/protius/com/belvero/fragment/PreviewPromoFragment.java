/*
 * Dialog that previews the image at Constant.url and offers to share that same URL. onCreateView
 * inflates the layout, starts the image load, and wires the share button to a system chooser
 * carrying the URL as plain text. loadPreviewImage tries Picasso's cache first and only goes to
 * the network if that fails.
 */
package belvero.protius.com.belvero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.utils.Constant;

public class PreviewPromoFragment extends DialogFragment {

    Button shareButton;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_promo, container, false);

        imageView = view.findViewById(R.id.image);
        shareButton = view.findViewById(R.id.share);

        loadPreviewImage();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain and the URL in EXTRA_TEXT. createChooser with a
                // null title lets the user pick any app that accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.url);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                startActivity(shareIntent);
            }
        });
        return view;
    }

    private void loadPreviewImage(){
        // NetworkPolicy.OFFLINE restricts this first load to cached copies. On a cache miss,
        // onError issues a second load that may use the network.
        Picasso.with(getActivity())
                .load(Constant.url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.ic_file_download_black_24dp)
                .error(R.drawable.noimage)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // The retry sets a placeholder but no error drawable, so the noimage
                        // drawable comes only from the failed offline attempt.
                        Picasso.with(getActivity())
                                .load(Constant.url)
                                .placeholder(R.drawable.ic_file_download_black_24dp)
                                .into(imageView);
                        }

                });
    }

}
