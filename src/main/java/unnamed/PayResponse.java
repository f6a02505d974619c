package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web cashier's answer
 */
public class PayResponse {
    private final String code;

    private PayResponse(String code) {
        this.code = code;
    }

    /**
     * @return the answer, or null when it can't be read
     */
    public static PayResponse parse(String json) {
        try {
            return new PayResponse(new JSONObject(json).getString("code"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }
}
