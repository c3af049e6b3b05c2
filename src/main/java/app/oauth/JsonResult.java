/*
 * BaseResult that carries a JSONObject payload, which AuthCallback reads on success.
 */
package app.oauth;

import org.json.JSONObject;

public final class JsonResult extends BaseResult {

    public JSONObject payload;

}
