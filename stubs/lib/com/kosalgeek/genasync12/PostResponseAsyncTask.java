// Stand-in for the GenAsync library's PostResponseAsyncTask, written from its callers.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    private final HashMap<String, String> postData;
    private final AsyncResponse delegate;
    private EachExceptionsHandler exceptionsHandler;
    private IOException failure;

    /**
     * The context is ignored: this stub shows no progress dialog while the request runs, unlike
     * GenAsync, which shows one by default.
     */
    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse delegate) {
        this.postData = postData;
        this.delegate = delegate;
    }

    public PostResponseAsyncTask(Context context, AsyncResponse delegate) {
        this(context, new HashMap<String, String>(), delegate);
    }

    public void setEachExceptionsHandler(EachExceptionsHandler exceptionsHandler) {
        this.exceptionsHandler = exceptionsHandler;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : postData.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (IOException e) {
            failure = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (failure == null) {
            delegate.processFinish(s);
        } else if (exceptionsHandler != null) {
            if (failure instanceof MalformedURLException) {
                exceptionsHandler.handleMalformedURLException((MalformedURLException) failure);
            } else if (failure instanceof ProtocolException) {
                exceptionsHandler.handleProtocolException((ProtocolException) failure);
            } else if (failure instanceof UnsupportedEncodingException) {
                exceptionsHandler.handleUnsupportedEncodingException((UnsupportedEncodingException) failure);
            } else {
                exceptionsHandler.handleIOException(failure);
            }
        }
    }
}
