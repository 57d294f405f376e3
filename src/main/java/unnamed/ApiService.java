/*
 * Declares Retrofit GET calls that each hand back the raw response body unparsed; relative paths
 * resolve against the base URL set where the interface is built.
 */
package unnamed;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET("api.php")
    @Headers("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    Call<ResponseBody> queryApi(@QueryMap HashMap<String, String> query);

    @GET("api_search.php")
    @Headers("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    Call<ResponseBody> searchApi(@QueryMap HashMap<String, String> query);

    @GET("tracks")
    Call<ResponseBody> getTracks(@QueryMap HashMap<String, String> params);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @GET
    @Headers("Referer: com.dallalio.kpopmusiklengkapterpopulermp3")
    Call<ResponseBody> fetchRawUrl(@Url String url);
}
