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

    protected String fetchText(String as[])
    {
        String s = as[0];
        suffix = as[1];
        Object obj = null;
        InputStream inputstream = null;
        try
        {
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
            httpurlconnection.setReadTimeout(10000);
            httpurlconnection.setConnectTimeout(15000);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            httpurlconnection.getResponseCode();
            inputstream = httpurlconnection.getInputStream();
            obj = dashBoard.readStream(inputstream, 100);
        }
        catch (Exception exception)
        {
            obj = "";
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                if (inputstream != null)
                    inputstream.close();
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        return ((String) (obj)).trim();
    }

    protected void appendText(String s)
    {
        if(!"".contentEquals(s))
            dashBoard.publicIpView.setText((new StringBuilder()).append(dashBoard.publicIpView.getText()).append(s).append(suffix).append("\n").toString());
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchText(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        appendText((String)obj);
    }
}
