package app.core.viewmodel.section;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;

import app.core.config.model.Section;

/**
 * The main screen's section state: the selected section, the content the user asked to open, the
 * video the header shows and whether the header is shown.
 */
public class SectionViewModel extends ViewModel {

    public final MutableLiveData<Section> sectionSelection = new MutableLiveData<>();
    public final MutableLiveData<CODESContentObject> contentRequest = new MutableLiveData<>();
    public final MutableLiveData<Video> currentVideo = new MutableLiveData<>();
    /**
     * Starts false, so observers see the header hidden before any call.
     */
    public final MutableLiveData<Boolean> videoHeaderVisible = new MutableLiveData<>(Boolean.FALSE);
    public boolean sectionSwitched;

    public void selectSection(Section section) {
        // setValue must run on the main thread.
        sectionSelection.setValue(section);
    }

    public void showVideoHeader() {
        videoHeaderVisible.setValue(Boolean.TRUE);
    }

    public void hideVideoHeader() {
        videoHeaderVisible.setValue(Boolean.FALSE);
    }

    /**
     * Whether a live video switched the screen to another section.
     */
    public void setSectionSwitched(boolean sectionSwitched) {
        this.sectionSwitched = sectionSwitched;
    }

    public void reset() {
        // reset leaves contentRequest, the header flag and sectionSwitched as they are.
        sectionSelection.setValue(null);
        currentVideo.setValue(null);
    }
}
