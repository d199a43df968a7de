/*
 * Fetches a short text over HTTP in the background and appends it to the dashboard's public IP
 * view on the UI thread, followed by a caller-given suffix and a newline. execute takes two
 * strings, the URL and then the suffix. doInBackground converts them to String[], fetchText stores
 * the suffix and downloads, and onPostExecute passes the trimmed text to appendText.
 */
package com.synotra.appmanager;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpFetchTask extends AsyncTask
{
    final DashBoard dashBoard;

    String suffix;

    HttpFetchTask(DashBoard dashboard)
    {
        suffix = "";
        dashBoard = dashboard;
    }

    protected String fetchText(String[] args)
    {
        String url = args[0];
        suffix = args[1];
        String text;
        InputStream inputStream = null;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Reads time out after 10 s and connecting after 15 s; a timeout lands in the catch
            // below.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            connection.getResponseCode();
            inputStream = connection.getInputStream();
            text = dashBoard.readStream(inputStream, 100);
        }
        catch (Exception exception)
        {
            // Every failure yields an empty string, which appendText then skips, so the view stays
            // unchanged.
            text = "";
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return text.trim();
    }

    protected void appendText(String address)
    {
        if(!"".contentEquals(address))
            dashBoard.publicIpView.setText(new StringBuilder().append(dashBoard.publicIpView.getText()).append(address).append(suffix).append("\n").toString());
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchText(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result)
    {
        appendText((String) result);
    }
}
