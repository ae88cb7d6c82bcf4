package ir.belnetec.Brain_pointer.API;

import retrofit.RestAdapter;

public class APIHandler {

    private static final String	API_URL							= System.getProperty("api.url", "http://quizserver.example/api/v1");
    private static RestAdapter restAdapter;

    /**
     * Lazily builds the shared RestAdapter for the api endpoint
     *
     * @return {RestAdapter}
     */
    private static RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(API_URL)
                    .build();
        }
        return restAdapter;
    }

    /**
     * Get the api interface, or null if it could not be created
     *
     * @return {RestServices}
     */
    public static RestServices getApiInterface() {
        RestServices service = null;
        try {

            if (restAdapter == null)
                restAdapter = getRestAdapter();
            service = restAdapter.create(RestServices.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return service;
    }

}
