/*
 * When the keyboard's search action fires, sends the entered text as "q" to the "search" endpoint
 * and shows the returned objects in a single-column list. Tapping a result opens it through
 * FeedPageFragment.open.
 */
package app.core.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.entity.CODESObject;
import com.prinorix.network.exception.DataRequestException;

import app.codes.api.request.RequestCallback;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.config.model.Endpoint;
import app.core.ui.main.feed.FeedPageFragment;

import timber.log.Timber;

/**
 * Searches the content server's content by the text entered, and lists what it finds.
 */
public class SearchFragment extends Fragment {

    /**
     * Created with the fragment rather than the view, so a recreated RecyclerView gets the same
     * adapter and its last results.
     */
    private final FeedPageFragment.ItemAdapter adapter = new FeedPageFragment.ItemAdapter(item -> FeedPageFragment.open(this, item));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView results = view.findViewById(R.id.search_results);
        results.setLayoutManager(new LinearLayoutManager(getContext()));
        results.setAdapter(adapter);
        EditText input = view.findViewById(R.id.search_input);
        input.setOnEditorActionListener((textView, actionId, event) -> {
            // Only the search action runs a query. Returning false for any other action leaves it
            // to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(textView.getText().toString());
                return true;
            }
            return false;
        });
        return view;
    }

    public void search(String query) {
        RestApiClient api = (RestApiClient) App.instance.services.api;
        // The same endpoint is given to the request factory and to the callback.
        Endpoint endpoint = api.endpoints.get("search");
        ApiRequest request = api.requestFactory.create(endpoint);
        request.params.put("q", query);
        // If the response's data cannot be read, getData() throws DataRequestException. The error
        // is logged and the list keeps its previous items.
        api.execute("search", request, new RequestCallback<CODESObject>(response -> {
            try {
                adapter.setItems(response.getData().getObjects());
            } catch (DataRequestException e) {
                Timber.w("search failed: %s", e.getMessage());
            }
        }, endpoint));
    }
}
