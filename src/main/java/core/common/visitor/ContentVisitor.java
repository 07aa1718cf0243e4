package core.common.visitor;

import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.Collection;
import com.prinorix.entity.Show;
import com.prinorix.entity.Video;

/**
 * Receives the content objects that dispatch on their own type; the others only check the visitor.
 */
public interface ContentVisitor {

    /**
     * Each content type calls the method for its own type.
     */
    void visitVideo(Video video);

    void visitShow(Show show);

    void visitCollection(Collection collection);

    void visitPlaylist(CODESPlaylist playlist);
}
