/*
 * Turns response bodies into entity objects. Success JSON is read from its response member, and
 * error bodies first have their returnedError( callback wrapper stripped so that the rest parses
 * as JSON.
 */
package com.fentario.OBSDK.FetchRecommendations;

import com.fentario.OBSDK.Entities.OBError;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsParser {
    public static OBRecommendationsResponse parse(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        return new OBRecommendationsResponse(object.optJSONObject("response"));
    }

    public static OBError parseError(String jsonString) throws JSONException {
        String modifiedJson = stripErrorWrapper(jsonString);
        JSONObject object = new JSONObject(modifiedJson);
        return new OBError(object.optJSONObject("response"));
    }

    private static String stripErrorWrapper(String s) {
        // Example: returnedError({"response":{}}) with its prefix becomes {"response":{}}, because
        // each "})" is shortened to "}".
        return s.replace("outbrain.returnedError(", "").replace("})", "}");
    }
}
