/*
 * Creates one button per playlist stored locally, read when the view is created. Tapping a button
 * sends a "playlist_add" request that carries the playlist's id and the object's id, then pops
 * this fragment from its manager's back stack. The close button pops it in the same way.
 */
package app.core.ui.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.CODESPlaylist;
import com.prinorix.storage.PersistentList;

import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.api.request.IgnoreResponseHandler;

/**
 * Lists the user's playlists; choosing one adds the object ("param_object") to it on the content
 * server, and closes the list.
 */
public class AddToPlaylistFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CODESObject object = (CODESObject) requireArguments().getSerializable("param_object");
        View view = inflater.inflate(R.layout.fragment_add_to_playlist, container, false);
        LinearLayout list = view.findViewById(R.id.playlist_list);
        for (CODESObject stored : App.instance.services.localContentManager.loadStoredList(PersistentList.PLAYLISTS)) {
            // Every entry of the PLAYLISTS list is cast to CODESPlaylist, so an entry of another
            // type throws ClassCastException here.
            CODESPlaylist playlist = (CODESPlaylist) stored;
            Button entry = new Button(inflater.getContext());
            entry.setText(playlist.getName());
            entry.setOnClickListener(button -> add(playlist, object));
            list.addView(entry);
        }
        view.findViewById(R.id.playlist_close).setOnClickListener(button -> close());
        return view;
    }

    private void add(CODESPlaylist playlist, CODESObject object) {
        RestApiClient api = (RestApiClient) App.instance.services.api;
        ApiRequest request = api.requestFactory.create(api.endpoints.get("playlist_add"));
        request.params.put("playlist_id", playlist.getId());
        request.params.put("id", object.getId());
        // The reply goes to a handler that ignores it. The list closes straight away, before the
        // server answers.
        api.execute("playlist_add", request, new IgnoreResponseHandler());
        close();
    }

    private void close() {
        getParentFragmentManager().popBackStack();
    }
}
