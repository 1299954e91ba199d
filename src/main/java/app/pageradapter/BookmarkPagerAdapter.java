package app.pageradapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cardeffect.CardProvider;
import app.coverview.BaseCoverFragment;
import app.coverview.BookmarkFragment;
import app.coverview.CoverFragment;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.receivers.CoverLoadReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter which provides {@link BookmarkFragment} instances,
 * passing the {@link Cover} stored for their position, if any.
 */
public class BookmarkPagerAdapter extends FragmentStatePagerAdapter implements CardProvider, CoverLoadReceiver.CoverLoadListener {

    // region Internals

    /** Map of {@link Cover} objects, keyed by their position. */
    public final SparseArrayCompat<Cover> coverMap;
    /** List of managed instantiated {@link Fragment}s, used for {@link CardView} access. */
    public final List<BaseCoverFragment> cardFragments;
    /** Base elevation used for card views, derived from device's density. */
    public final float baseElevation;

    // endregion

    /**
     * @param fm ViewPager {@link FragmentManager}.
     */
    public BookmarkPagerAdapter(FragmentManager fm) {
        // The second argument selects the mode in which only the visible page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.coverMap = new SparseArrayCompat<>();
        this.cardFragments = new ArrayList<>();
        // Two density-independent pixels; on a density of 3.0 this is 6 px.
        this.baseElevation = App.getInstance().getResources().getDisplayMetrics().density * 2;
        // The pager always shows a fixed 20 pages; positions without a stored cover get an empty
        // BookmarkFragment.
        for (int i = 0; i < 20; i++) {
            cardFragments.add(new BaseCoverFragment());
        }
    }

    // region CardProvider implementation

    @Override
    public CardView getCardView(int position) {
        // Assumes position is below 20; an out-of-range position throws instead of returning null.
        return (cardFragments.size() > 0
                ? cardFragments.get(position).getCardView()
                : null);
    }

    @Override
    public float getCardElevation() {
        return baseElevation;
    }

    @Override
    public int getCount() {
        return cardFragments.size();
    }

    // endregion

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Replaces the placeholder so the scale effect reaches the real card view of this page.
        cardFragments.set(position, (BaseCoverFragment) obj);
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        // Checks whether a cover is stored for this position
        if (coverMap.indexOfKey(position) >= 0) {
            // The key is known to be present, so the null default is never returned here.
            Cover cover = coverMap.get(position, null);
            Fragment fragment = new BookmarkFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CoverFragment.KEY_COVER, cover);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            // No arguments, so the fragment shows its failure state on creation.
            return new BookmarkFragment();
        }
    }

    /**
     * Returning -2 recreates all pages whenever the adapter is notified of a change.
     */
    @Override
    public int getItemPosition(Object object) {
        // Always recreate the pages when the data changes
        return POSITION_NONE;
    }

}
