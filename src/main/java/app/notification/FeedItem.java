/*
 * Holds one feed entry: the constructor copies five strings from a JSON object with optString, so
 * a missing key gives an empty string, and the loader fills the two bitmaps in afterwards.
 */
package app.notification;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class FeedItem {
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String link;

    public Bitmap logo;
    public Bitmap image;

    public FeedItem(JSONObject jsonObject) {
        // A null object leaves every string field null rather than empty.
        if(jsonObject != null){
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            iconUrl = jsonObject.optString("icon");
            imageUrl = jsonObject.optString("image");
            link = jsonObject.optString("link");
        }
    }
}
