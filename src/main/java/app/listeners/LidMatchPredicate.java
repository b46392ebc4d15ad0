package app.listeners;

import java.util.function.Predicate;

import model.GalleryItem;

/**
 * Tests whether a GalleryItem's lid field equals the captured lid value.
 */
public final class LidMatchPredicate implements Predicate {
    public final int lid;

    public LidMatchPredicate(int i) {
        lid = i;
    }

    @Override
    public final boolean test(Object item) {
        // The cast is unconditional, so every element tested must be a GalleryItem.
        return ((GalleryItem) item).lid == lid;
    }
}
