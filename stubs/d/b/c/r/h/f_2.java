// Stand-in for Firebase Remote Config's container of values (packed name d.b.c.r.h.f_2).
package d.b.c.r.h;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Holds only fetched values and fetch time, saved as JSON; Firebase's container also carries A/B
 * experiment data.
 */
public class f_2 {
    public final JSONObject b;
    /** When the values were fetched. */
    public final Date c;

    private f_2(JSONObject values, Date fetchTime) {
        b = values;
        c = fetchTime;
    }

    public static b_2 a() {
        return new b_2();
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("values", b).put("time", c.getTime()).toString();
    }

    public static f_2 fromJson(String json) throws JSONException {
        JSONObject stored = new JSONObject(json);
        return new f_2(stored.getJSONObject("values"), new Date(stored.getLong("time")));
    }

    public static class b_2 {
        public JSONObject a = new JSONObject();
        public Date b = new Date();

        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()), b);
        }
    }
}
