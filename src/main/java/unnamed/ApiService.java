package unnamed;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Every call returns the raw ResponseBody, so parsing is left to the caller.
 */
public interface ApiService {

    @GetRequest("api.php")
    @RequestHeaders("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    ApiCall<ResponseBody> queryApi(@QueryParams HashMap<String, String> query);

    @GetRequest("api_search.php")
    @RequestHeaders("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    ApiCall<ResponseBody> searchApi(@QueryParams HashMap<String, String> query);

    @GetRequest("tracks")
    ApiCall<ResponseBody> getTracks(@QueryParams HashMap<String, String> params);

    @GetRequest
    ApiCall<ResponseBody> fetchUrl(@UrlParam String url);

    /**
     * Differs from fetchUrl only by sending the Referer header.
     */
    @GetRequest
    @RequestHeaders("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    ApiCall<ResponseBody> fetchRawUrl(@UrlParam String url);
}
