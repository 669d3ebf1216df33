/*
 * Fetches a feed as a JSON array over HTTP, turns its first element into a FeedItem, downloads
 * that item's icon and image, and then reports to the callback. loadAndNotify drives the whole
 * flow, using readResponse for the body and downloadBitmap for each picture. Every network call
 * blocks, so the caller must run it off the main thread. Each run ends in one of onDataLoaded or
 * onError.
 */
package app.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import com.alvitra.TinyApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedNotifier {

    // run in another thread
    public void loadAndNotify(LoadCallback callback) {
        // Declared outside the try so the finally block can disconnect it even when reading or
        // parsing throws.
        HttpURLConnection connection = null;
        // Stays null on any exception or an empty array, and that sends control to onError below.
        FeedItem item = null;

        try {
            // The host comes from the remote config key ep, and the query string built below is
            // appended straight after the trailing slash.
            String baseUrl = "https://"+TinyApp.instance.remoteConfig.getString("ep")+"/feed/";
            Uri.Builder ub = new Uri.Builder();
            ub.appendQueryParameter("auth", "YOUR_AUTH_KEY");
            ub.appendQueryParameter("appid", "YOUR_APP_ID");
            // The device's ANDROID_ID is sent as the user id.
            ub.appendQueryParameter("userid", Settings.Secure.getString(TinyApp.instance.getContentResolver(), Settings.Secure.ANDROID_ID));

            String campaign = TinyApp.instance.campaign;
            // The value no_campaign is handled the same as having no campaign at all.
            if(campaign==null || campaign.equals("no_campaign")){
                campaign = null;
            }
            ub.appendQueryParameter("utm_campaign", campaign);

            connection = (HttpURLConnection) new URL(baseUrl+ub.build()).openConnection();
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Accept", "application/json");
            connection.addRequestProperty("Content-Type", "application/json; encoding=utf-8");
            connection.addRequestProperty("Connection", "keep-alive");
            // Redirects are not followed, so a redirect reply is read as if it were the feed body.
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            String responseString = readResponse(connection);
            JSONArray jsonArray = new JSONArray(responseString);
            // Only the first element is used, and an empty array leaves item null.
            if(jsonArray.length()!=0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                item = new FeedItem(jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(connection!=null){
                connection.disconnect();
            }
        }

        // Pictures are fetched after the feed connection is closed. A failed download leaves that
        // bitmap null but still delivers the item.
        if(item!=null){
            item.logo = downloadBitmap(item.iconUrl);
            item.image = downloadBitmap(item.imageUrl);
            callback.onDataLoaded(item);
        }else{
            callback.onError();
        }
    }

    /**
     * Returns null instead of throwing on any URL or network error, and BitmapFactory also yields
     * null for data it cannot decode.
     */
    public final Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.addRequestProperty("User-Agent", "Mozilla/5.0");
            connection.connect();
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the lines without separators, which is enough for JSON because line breaks there can
     * only be whitespace between tokens.
     */
    public final String readResponse(HttpURLConnection connection) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder json = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            json.append(line);
        }
        in.close();
        return json.toString();
    }

}
