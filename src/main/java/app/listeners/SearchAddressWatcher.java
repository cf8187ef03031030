/*
 * Turns text edits on the search address screen into delayed autocomplete requests. Each change
 * clears the activity's address list, shows its progress view and replaces any waiting search with
 * a new one that runs one second later. Text of two characters or fewer only refreshes the adapter
 * and hides progress. Longer text builds a URL with the query, a province filter and a fixed
 * point, and passes it to the activity's RouteService. The callback fills the activity's addresses
 * and refreshes the adapter, or hides progress and shows a toast on failure.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.online.huranav.Activity.SearchAddressActivity;

import okhttp3.HttpUrl;
import app.map.ApiConfig;
import app.map.ResultCallback;
import app.map.RouteService;
import app.model.SearchResult;
import options.SearchOption;
import results.SearchResponse;

import java.util.ArrayList;

public final class SearchAddressWatcher implements TextWatcher {

    public final SearchAddressActivity activity;
    /** Holds the search still waiting, so that the next keystroke drops it. */
    public final Handler handler = new Handler();

    public SearchAddressWatcher(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The list is cleared right away, but the adapter is told only after the delay or when the
        // response arrives.
        activity.addresses.clear();

        activity.searchProgress.setVisibility(View.VISIBLE);
        // A null token removes every callback posted to this handler, so only the last change
        // within one second reaches the server.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {/*Enter code after second to call webservice */
            if (text.length() <= 2) {
                activity.addressAdapter.notifyDataSetChanged();
                activity.searchProgress.setVisibility(View.GONE);
            } else if (text.length() > 2) {
                String mQueryText = text.toString();
                ArrayList<SearchOption> mSearchOptions = new ArrayList<SearchOption>();
                Double mLatitude = 32.64891462753597;
                Double mLongitude = 51.666415180127736;
                if (mSearchOptions.contains(SearchOption.NEARBY) &&
                        (mLatitude == 0 && mLongitude == 0)) {
                    throw new RuntimeException("NEARBY Select option in search api needs set lat/lon.");
                }
                String mSelectOption = null;
                if (!mSearchOptions.isEmpty()) {
                    // Each option value except the last is followed by a comma, and then the last
                    // is appended, so the list has no trailing comma.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mSearchOptions.size() - 1; i++) {
                        builder.append(mSearchOptions.get(i).value);
                        builder.append(",");
                    }
                    builder.append(mSearchOptions.get(mSearchOptions.size() - 1));
                    mSelectOption = builder.toString();
                }
                RouteService service = activity.routeService;
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        SearchResponse result = (SearchResponse) o;
                        // The loop runs to result.count, so items must hold at least count entries
                        // or get throws.
                        for (int index = 0; index < result.count; index++) {
                            // The item's title is stored as address_id and its address as
                            // address_title; SearchResult takes the address first.
                            String address_id = result.items.get(index).title;
                            String address_title = result.items.get(index).address;
                            Double[] cord = result.items.get(index).geometry.coordinates;
                            // Index 1 is written before index 0, so coordinates {51.66, 32.64}
                            // become "32.64,51.66".
                            String geometry = String.valueOf(cord[1]) + "," + String.valueOf(cord[0]);
                            activity.addresses.add(new SearchResult(address_title, address_id, geometry));
                        }
                        activity.addressAdapter.notifyDataSetChanged();
                        activity.searchProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        activity.searchProgress.setVisibility(View.GONE);
                        Toast.makeText(activity, "خطا در دریافت آدرس", Toast.LENGTH_SHORT).show();
                    }
                };
                // The base URL is joined to the path with no separator, so ApiConfig.baseUrl must
                // end with a slash, and HttpUrl.parse returns null if the result is not a valid
                // http or https URL.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(ApiConfig.baseUrl + "search/v2/autocomplete").newBuilder();
                urlBuilder.addQueryParameter("text", mQueryText);
                // Both branches add the same province filter and point; they differ only in the
                // $select parameter.
                if (mSelectOption == null) {
                    urlBuilder.addQueryParameter("$filter", "province eq اصفهان");
                    // lat and lon are sent only when neither is zero.
                    if (mLatitude != 0 && mLongitude != 0) {
                        urlBuilder.addQueryParameter("lat", String.valueOf(mLatitude));
                        urlBuilder.addQueryParameter("lon", String.valueOf(mLongitude));
                    }
                } else if (mSelectOption != null) {
                    urlBuilder.addQueryParameter("$select", mSelectOption);
                    urlBuilder.addQueryParameter("$filter", "province eq اصفهان");
                    if (mLatitude != 0 && mLongitude != 0) {
                        urlBuilder.addQueryParameter("lat", String.valueOf(mLatitude));
                        urlBuilder.addQueryParameter("lon", String.valueOf(mLongitude));
                    }
                }
                service.enqueueRequest(callback, urlBuilder, "search/v2/autocomplete");
            }
        }, 1000);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
